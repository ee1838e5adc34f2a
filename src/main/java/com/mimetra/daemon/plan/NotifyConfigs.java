/*
 * Reads per-type notification settings and a running notification counter from the permanent
 * preferences.
 */
package com.mimetra.daemon.plan;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.PreferenceUtil;

public class NotifyConfigs {

    /**
     * Only types 1, 2 and 3 are accepted. Keys are built like notify_type_2_title, and any missing
     * value comes back as -1 for icons or null for text.
     */
    public static NotifyConfig loadConfig(int notifyType, Context c) {
        if (notifyType != 1 && notifyType != 2 && notifyType != 3) {
            throw new IllegalArgumentException("Task type is incorrect! Task type - " + notifyType);
        }

        NotifyConfig config = new NotifyConfig();

        SharedPreferences sp = PreferenceUtil.getPermanentSettings(c);
        String key = "notify_type_" + notifyType;
        config.smallIconRes = sp.getInt(key + "_smallicon", -1);
        config.largeIconRes = sp.getInt(key + "_largeicon", -1);
        config.title = sp.getString(key + "_title", null);
        config.text = sp.getString(key + "_text", null);

        return config;
    }


    public static int incrementNotifyCount(Context c) {
        SharedPreferences settings = PreferenceUtil.getPermanentSettings(c);
        int times = settings.getInt("notify_times", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("notify_times", times + 1);
        // commit writes at once, so the returned count is already stored; starting from zero, the
        // first call returns 1.
        editor.commit();
        return times + 1;
    }
}
