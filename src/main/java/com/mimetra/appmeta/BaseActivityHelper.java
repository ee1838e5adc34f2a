/*
 * Static hooks that an activity calls from each lifecycle callback to keep the application's
 * per-activity state, analytics sessions and ad lifecycle in step. The first activity created
 * while startup work is still pending runs the application's startup tasks. Each create, start,
 * stop and destroy is mirrored into BaseApplication's activity map, and every callback is
 * forwarded to AdsLifecycler.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.mimetra.ad.AdsLifecycler;
import com.mimetra.daemon.StartupTask;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;

public class BaseActivityHelper {

    /**
     * Actions to do onCreate() in Activities
     * @param act
     * @param savedInstanceState
     */
    public static void onActivityCreate(Activity act, Bundle savedInstanceState) {
        try {
            // Startup tasks run from the first activity created while they are pending. Later
            // activities skip them.
            if (StartupTask.isStartupPending()) {
                initStartup(act);
            } else {
                if (AppLog.debugEnabled) {
                    AppLog.info("BaseActivityHelper", "StartupTask has already run startup " +
                            "tasks.");
                }
            }

            BaseApplication app = (BaseApplication) act.getApplication();
            // savedInstanceState == null marks a fresh creation, so onApplicationStart fires only
            // for a new launch and not for an activity recreated from saved state.
            app.registerActivity(act, savedInstanceState == null);

            act.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // 通知 AdsLifecycler Activity 已创建
            AdsLifecycler.getInstance().init(act);
            // init must precede onCreate on the same AdsLifecycler instance.
            AdsLifecycler.getInstance().onCreate(act);
        } catch (Exception e) {
            // Any failure here is logged and swallowed, so the activity still finishes its own
            // onCreate.
            e.printStackTrace();
            AppLog.error("BaseActivityHelper", e.getLocalizedMessage());
        }
    }

    private static void initStartup(Activity act) {
        BaseApplication app = (BaseApplication) act.getApplication();

        Runnable[] startUpTask = app.getStartupTasks(act);
        StartupTask.run(act, app, startUpTask, null, false);
    }

    public static void onActivityStart(Activity act) {
        getApplicationOf(act).markActivityVisible(act);
        FlurryHelper.startSession(act);
        AdsLifecycler.getInstance().onStart(act);
    }

    public static void onActivityResume(Activity act) {
        getApplicationOf(act).setCurrentActivity(act);
        AdsLifecycler.getInstance().onResume(act);
    }

    public static void onActivityPause(Activity act) {
        AdsLifecycler.getInstance().onPause(act);
    }

    public static void onActivityStop(Activity act) {
        // isFinishing is passed so that an activity closing for good does not send the app to the
        // background.
        getApplicationOf(act).unmarkActivityVisible(act, act.isFinishing());
        FlurryHelper.endSession(act);
        AdsLifecycler.getInstance().onStop(act);
    }

    public static void onActivityDestroy(Activity act) {
        getApplicationOf(act).unregisterActivity(act, act.isFinishing());
        AdsLifecycler.getInstance().onDestroy(act);
    }

    static void onActivityVisibility(Activity act, boolean visible) {
        getApplicationOf(act).setActivityResumed(act, visible);
    }

    private static BaseApplication getApplicationOf(Activity act) {
        return (BaseApplication) act.getApplication();
    }

}
