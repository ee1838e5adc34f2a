/*
 * Sets two one-shot RTC alarms. One starts DaemonWorkService with task type 4 at a time from
 * computeNextTime. The other broadcasts to AlarmReceiver with the current task type at a time from
 * NextTimeCalculator. With valid config, both times are minute-scale offsets near now; otherwise
 * they are day-scale, chosen at random inside daytime windows. With invalid config, the receiver
 * alarm is set only when the requester matches "service".
 */
package com.mimetra.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mimetra.daemon.plan.NextTimeCalculator;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.receiver.AlarmReceiver;
import com.mimetra.service.DaemonWorkService;
import com.mimetra.util.DateUtils;

/**
 * <p>To configure Alarm to execute tasks.</p>
 * {@link #schedule(Context, String)}
 */
public class WorkAlarmScheduler extends WorkTask {
    /**
     * Day offsets from install, passed to NextTimeCalculator as its default trigger list.
     */
    static final int retryIntervals[] = new int[]{1, 2, 3, 5, 8, 10, 15, 20, 30, 40};
    static final int weeklyIntervals[] = new int[]{1, 3, 8, 14, 20, 26, 32};
    private AlarmManager alarmManager;
    /**
     * Static, so building any scheduler while config is valid sets it to zero for every later use.
     * It is 20 seconds otherwise.
     */
    static long delayMillis = 1000 * 20;

    public WorkAlarmScheduler(Context context) {
        if (ApplicationMetaInfo.isConfigValid(context)) {
            delayMillis = 0L;
        }
    }

    @Override
    protected void schedule(final Context context, String requester) {
        // Fetched here rather than in the constructor; both schedule helpers need it set before
        // they call set.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        scheduleService(context, requester);
        if (!ApplicationMetaInfo.isConfigValid(context)) {
            if (requester == "service") scheduleReceiver(context);
        } else {
            scheduleReceiver(context);
        }
    }

    private void scheduleService(Context context, String requester) {
        long triggerAtMillis = computeNextTime(context, checkWorkDay(context, requester));

        Intent intent = new Intent().setClass(context, DaemonWorkService.class);
        // Because of request code 4 and FLAG_UPDATE_CURRENT, rescheduling reuses the same
        // PendingIntent. set then replaces the earlier service alarm instead of adding a second
        // one.
        intent.putExtra(getTaskTypeKey(context), 4);
        intent.putExtra(".daemontask.plan.alarm.time", DateUtils.formatTimestamp(triggerAtMillis));

        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                4,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
    }

    private void scheduleReceiver(Context context) {
        long triggerAtMillis = NextTimeCalculator.nextTriggerTime(context, getIntervals(context));
        // The calculator returns -1 when no notification is due, and then no alarm is set. A
        // return of 0 still passes this check, giving a time in the past that AlarmManager fires
        // at once.
        if (triggerAtMillis != -1) {
            int taskType = getTaskType(context);

            Intent intent = new Intent().setClass(context, AlarmReceiver.class);
            intent.putExtra(getTaskTypeKey(context), taskType);
            intent.putExtra(".daemontask.plan.alarm.time", DateUtils.formatTimestamp(triggerAtMillis));

            // The task type is the request code, so each type keeps its own pending broadcast.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    taskType,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * checkDate is the elapsed count from checkWorkDay. With invalid config, 0 means no record for
     * a non-receiver requester, or a work day recorded today; that case schedules tomorrow between
     * 09:00 and 21:30. Any other value gives now plus delayMillis. With valid config, the time is
     * random between one and two minutes from now.
     */
    private static long computeNextTime(Context context, int checkDate) {
        long triggerAtTime;
        String sNow = DateUtils.now();
        if (!ApplicationMetaInfo.isConfigValid(context)) {
            if (checkDate == 0) {
                boolean isDate = false;
                try {
                    sNow = DateUtils.toDateString(sNow);
                    isDate = true;
                } catch (IllegalArgumentException ignore) {
                }
                if (isDate) {
                    String tomorrow = DateUtils.addDays(sNow, false, 1);
                    triggerAtTime = DateUtils.randomTimeBetween(tomorrow + " 09:00:00", tomorrow + " 21:30:00");
                } else {
                    // Fallback used when now cannot be turned into a date string.
                    triggerAtTime = System.currentTimeMillis() + 1000 * 60 * 24;
                }
            } else {
                triggerAtTime = System.currentTimeMillis() + delayMillis;
            }
        } else {
            String start = DateUtils.addMinutes(sNow, 1);
            String end = DateUtils.addMinutes(sNow, 2);
            triggerAtTime = DateUtils.randomTimeBetween(start, end);
        }
        return triggerAtTime;
    }

    private int[] getIntervals(Context context) {
        return retryIntervals;
    }
}
