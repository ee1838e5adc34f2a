/*
 * Base for scheduled daemon work: execute hands off to the subclass's schedule, and the static
 * helpers keep dates in the permanent preferences. The last work day feeds checkWorkDay's elapsed
 * count. The last notify day gates NextTimeCalculator, and the last award day picks the task type
 * that tags alarm intents.
 */
package com.mimetra.daemon;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.util.DateUtils;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.SettingsUtil;

public abstract class WorkTask {

    public final void execute(Context context, String requester) {
        // canRun always returns true, so every execute calls schedule.
        if (canRun(context)) schedule(context, requester);
    }

    private boolean canRun(Context context) {
        return true;
    }

    abstract void schedule(Context context, String source);

    public static String getTaskTypeKey(Context context) {
        return context.getPackageName() + ".daemontask.task.type";
    }

    /**
     * Returns 1 when daysBetween from the last award day to now is zero or negative, and 2
     * otherwise. For example, an award recorded today gives 1 and one from three days ago gives 2.
     */
    public static int getTaskType(Context context) {
        String awardDay = SettingsUtil.getLastAwardDay(context);

        int taskType = 2;
        if (awardDay == null || !awardDay.equalsIgnoreCase("")) {
            int daysAward = DateUtils.daysBetween(awardDay, DateUtils.now());
            if (daysAward <= 0) {
                taskType = 1;
            }
        }

        return taskType;
    }

    //////////////
    // record the last work day.
    //////////////

    private static final String KEY_LAST_WORK_DAY = "last_work_day_dws";

    public static void recordWorkDay(Context context) {
        PreferenceUtil.getPermanentSettings(context).edit()
                .putString(KEY_LAST_WORK_DAY, DateUtils.now())
                .apply();
    }

    /**
     * Returns the minutes (valid config) or days (otherwise) since the recorded work day. With no
     * record it returns 1, or 0 for a non-receiver requester under invalid config. A negative
     * span, as after the clock moves back, rewrites the record to now and returns 1.
     */
    static int checkWorkDay(Context context, String requester) {
        int result = 1;

        SharedPreferences settings = PreferenceUtil.getPermanentSettings(context);
        String sCheck = settings.getString(KEY_LAST_WORK_DAY, null);

        if (sCheck == null) {
            if (!requester.equalsIgnoreCase("receiver")) {
                if (!ApplicationMetaInfo.isConfigValid(context)) result = 0;
            }
        } else {
            String sNow = DateUtils.now();
            int elapsed;
            if (ApplicationMetaInfo.isConfigValid(context)) {
                elapsed = DateUtils.minutesBetween(sCheck, sNow);
            } else {
                elapsed = DateUtils.daysBetweenDates(sCheck, sNow);
            }
            if (elapsed < 0) {
                recordWorkDay(context);
            } else {
                result = elapsed;
            }
        }

        return result;
    }

    //////////////
    // save the notification days.
    //////////////

    private static final String KEY_LAST_NOTIFY_TO_PLAY_OR_AWARD = "last_notify_to_play_or_award_day";

    /**
     * Read back by NextTimeCalculator so the same slot is not notified twice.
     */
    public static void saveNotifyDay(Context context) {
        PreferenceUtil.getPermanentSettings(context).edit()
                .putString(KEY_LAST_NOTIFY_TO_PLAY_OR_AWARD, DateUtils.now())
                .apply();
    }

    public static String getNotifyDay(Context context) {
        return PreferenceUtil.getPermanentSettings(context)
                .getString(KEY_LAST_NOTIFY_TO_PLAY_OR_AWARD, null);
    }

    /**
     * Stored under its own key; nothing in this class reads it back.
     */
    public static void saveUpdateDay(Context context) {
        PreferenceUtil.getPermanentSettings(context).edit()
                .putString("last_notify_to_update_day", DateUtils.now())
                .apply();
    }
}
