/*
 * Picks the next notification time from how long the app has been installed. The install span is
 * counted in days, or in minutes with valid config, and matched to the first trigger whose value
 * minus one is not below it. Past the last trigger, nothing is scheduled. The chosen slot is
 * checked against the last notify day so the same slot is not used twice, and Saturdays get their
 * own once-a-day window. Returns epoch millis, -1 for no alarm, or 0 in the invalid-config
 * Saturday case when a notification already went out today.
 */
package com.mimetra.daemon.plan;

import android.content.Context;

import com.mimetra.daemon.WorkTask;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.util.DateUtils;
import com.mimetra.util.SettingsUtil;

import java.util.Calendar;
import java.util.Date;

public class NextTimeCalculator {
    public static long nextTriggerTime(Context context, int[] defaultTriggers) {
        int triggerDay = -1;
        int[] triggers;

        if (ApplicationMetaInfo.isConfigValid(context)) {
            triggers = new int[]{
                    2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
            };
        } else {
            triggers = defaultTriggers;
        }

        String now = DateUtils.now();
        String installDay = SettingsUtil.getInstallAppDay(context);
        int daysInstalled = 0;
        // A missing install day is stored as now, which makes the span 0 and picks the first
        // trigger.
        if (installDay == null) {
            SettingsUtil.setInstallAppDay(context, now);
            installDay = now;
        } else {
            if (!ApplicationMetaInfo.isConfigValid(context)) {
                daysInstalled = DateUtils.daysBetween(installDay, now);
            } else {
                daysInstalled = DateUtils.minutesBetween(installDay, now);
            }
            // Clamped at zero so a clock set back still maps to the first trigger.
            daysInstalled = (daysInstalled >= 0) ? daysInstalled : 0;
        }

        // With retryIntervals and 4 days installed, 4 <= 5-1 picks trigger 5, so triggerDay is 4.
        // At 40 days no entry matches, since 40 > 39, and triggerDay stays -1.
        for (int i = 0; i < triggers.length; i++) {
            if (daysInstalled <= triggers[i] - 1) {
                triggerDay = triggers[i] - 1;
                break;
            }
        }

        long nextTrigger;
        if (triggerDay == -1) {
            nextTrigger = -1;
        } else {
            String notifyDay = WorkTask.getNotifyDay(context);
            String sNotifyDay = "";
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            if (!ApplicationMetaInfo.isConfigValid(context)) {
                if (dayOfWeek != Calendar.SATURDAY) {
                    // The slot is install day plus triggerDay days. It fires at a random time
                    // between 9:00 and 21:00, unless the stored notify day has the same date.
                    sNotifyDay = DateUtils.toDateString(DateUtils.addDays(installDay, true, triggerDay));

                    if (!sNotifyDay.equalsIgnoreCase(notifyDay == null ? "" : DateUtils.toDateString(notifyDay))) {
                        nextTrigger = DateUtils.randomTimeBetween(sNotifyDay + " 9:00:00", sNotifyDay + " 21:00:00");
                    } else {
                        nextTrigger = -1;
                    }

                } else {
                    // SATURDAY, operate once at before the day
                    int days = 1;
                    // With no notify record, days stays 1, so a notification is set for today.
                    if (notifyDay != null) {
                        days = DateUtils.daysBetweenDates(notifyDay, now);
                    }

                    if (days > 0) {
                        sNotifyDay = DateUtils.toDateString(now);
                        nextTrigger = DateUtils.randomTimeBetween(sNotifyDay + " 8:30:00", sNotifyDay + " 21:30:00");
                    } else {
                        nextTrigger = 0;
                    }
                }
            } else {

                // With valid config, triggerDay is a minute offset from install. dat2 counts the
                // minutes from the last notification to that slot, and only a positive value,
                // meaning the slot comes later, schedules a two-minute window.
                sNotifyDay = DateUtils.addMinutes(installDay, triggerDay);
                int dat2 = 1;
                if (notifyDay != null) {
                    dat2 = DateUtils.minutesBetween(notifyDay, sNotifyDay);
                }

                if (dayOfWeek == Calendar.SATURDAY) {
                    // SATURDAY, operate once at before the day
                    int days = 1;
                    if (notifyDay != null) {
                        days = DateUtils.daysBetweenDates(notifyDay, now);
                    }
                    if (days > 0) {
                        String sToday = DateUtils.toDateString(now);
                        nextTrigger = DateUtils.randomTimeBetween(sToday + " 9:30:00", sToday + " 21:30:00");
                    } else {
                        nextTrigger = -1;
                    }
                } else if (notifyDay == null || dat2 > 0) {
                    nextTrigger = DateUtils.randomTimeBetween(sNotifyDay, DateUtils.addMinutes(sNotifyDay, 2));
                } else {
                    nextTrigger = -1;
                }
            }
        }

        return nextTrigger;
    }
}
