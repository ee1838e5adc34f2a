/*
 * Runs the app's start-up sequence from an Activity. It sets up logging and app metadata, records
 * the install day and the open count, loads config, and sets up the ad lifecycle and interstitial
 * ads. It then runs the caller's runnables and reports the elapsed time to a listener. A static
 * volatile flag marks a successful run, so later calls are skipped unless they come from the
 * splash screen; those re-run every step and also touch the launch ad. Any failure other than
 * TaskStateException is logged and swallowed, which leaves the flag unset so the next call tries
 * again.
 */
package com.mimetra.daemon;

import android.app.Activity;
import android.util.Log;

import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.b.promo.ConfigLoader;
import com.mimetra.info.AppInfo;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.util.AppLog;
import com.mimetra.util.DateUtils;
import com.mimetra.util.SettingsUtil;

public class StartupTask {
    /**
     * Set only after every step, including the runnables, has finished without throwing. It is
     * volatile so a value written on one thread is seen on the others.
     */
    private static volatile boolean alreadyRun = false;

    public static boolean isStartupPending() {
        return !alreadyRun;
    }

    public static void run(final Activity activity, BaseApplication application, final Runnable[] runnables,
                           final StartupListener listener, final boolean calledFromSplashScreen) {
        final String TAG = "StartupTask";
        Log.i(TAG, "StartupTask begin... mAlreadyRunTask[" + alreadyRun
                + "], calledFromSplashScreen[" + calledFromSplashScreen + "]");
        // Splash-screen calls skip this guard and re-run every step, even after a successful run.
        if (alreadyRun && !calledFromSplashScreen) {
            Log.i(TAG, "mAlreadyRunTask is " + alreadyRun + ", will not run Startup Tasks.");
            return;
        }

        try {
            AppLog.init(application);
            AppMetaDataHandler.initAppMetaData(application);
            AppInfo.setPackageName(activity.getPackageName());

            // Timing starts after logging and metadata setup, so those steps are not counted in
            // the millis passed to the listener.
            long startAt = System.currentTimeMillis();
            SettingsUtil.setInstallAppDay(activity, DateUtils.now());

            SettingsUtil.incrementTimesOpenApp(activity);

            ConfigLoader.load(application);

            ApplicationMetaInfo.initialize(activity, application, AppMetaDataHandler.getAppMetaData(application));

            AdsLifecycler.getInstance().init(activity);

            InterstitialAdManager.init(activity, application);

            // Only splash-screen calls touch the launch ad.
            if (calledFromSplashScreen) {
                initAds(activity);
            }

            // Runnables run in array order on the calling thread. One that throws stops the rest
            // and leaves alreadyRun false.
            if (runnables != null) for (final Runnable r : runnables) r.run();
            //////////////////////////////////////
            // The APPLICATION RUN OK at now.
            //////////////////////////////////////
            alreadyRun = true;

            long totalTime = System.currentTimeMillis() - startAt;
            Log.i(TAG, "StartupTask pass " + totalTime);
            if (listener != null) {
                listener.onComplete(totalTime);
            }
        } catch (TaskStateException e) {
            Log.e("ErrorWhen-S-t-a-r-t", "InitValidateException - " + e.getLocalizedMessage());
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            Log.e("ErrorWhen-S-t-a-r-t", "Exception - " + e.getLocalizedMessage());
            e.printStackTrace();
        } catch (Throwable t) {
            Log.e("ErrorWhen-S-t-a-r-t", "Throwable - " + t.getLocalizedMessage());
            t.printStackTrace();
        } finally {
            Log.i(TAG, "StartupTask end...");
        }
    }

    public static interface StartupListener {
        void onComplete(long millis);
    }

    private static void initAds(Activity activity) {
        InterstitialAdManager.touchLaunchAd(activity);
    }

    /**
     * Counts launcher opens apart from the app-open count taken in run.
     */
    public static void prepareActivity(Activity activity) {
        SettingsUtil.incrementTimesOpenLauncher(activity);
    }
}
