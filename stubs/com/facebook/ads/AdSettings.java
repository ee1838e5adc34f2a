/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): no ad network is reachable, so nothing ever fills. */
package com.facebook.ads;

public class AdSettings {
    private static boolean childDirected;

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }

    public static boolean isChildDirected() {
        return childDirected;
    }
}
