/*
 * Returns a tag's second "__" segment ("x__y__z" gives "y"), or null with a logged warning.
 */
package com.mimetra.ad;

import com.mimetra.util.AppLog;

public class AdConfigUtil {

    public static String extractSuffix(String tag) {
        String suffix = null;

        try {
            suffix = tag.split("__")[1];
        } catch (Exception e) {
            AppLog.warn("AdConfigUtil", e.getMessage());
        }

        return suffix;
    }

}
