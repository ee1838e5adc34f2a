/*
 * Keeps the splash on screen for a minimum time, measured from onCreate, so the initial 350 ms
 * delay and the time the startup tasks take both count toward it. The minimum is getWaitTime(),
 * where -1 means 4000 ms. gotoMainActivity runs only after StartupTask reports completion and that
 * time has passed. The back key is ignored, and the overrides report no interstitials and no ad
 * views.
 */
package com.mimetra.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mimetra.AppResourceIds;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.appmeta.SimpleBaseActivity;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.daemon.StartupTask;
import com.mimetra.util.AppLog;

/**
 * Splash screen that keeps itself up for a minimum time while the startup tasks run, then hands
 * off to the subclass through gotoMainActivity().
 */
public abstract class SplashActivityBase extends SimpleBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResourceIds.LayoutIds.splash_main);

        LayoutAdjuster.getInstance(this).adjustView(getWindow().getDecorView());
        // hideBannerAdView makes the progress bar visible. splash_main must contain
        // splash_progressbar, or that call throws NullPointerException.
        hideBannerAdView();

        // The start time is taken here, so passedTime later includes the 350 ms delay and the task
        // run.
        scheduleSplash(System.currentTimeMillis());
    }

    private void scheduleSplash(final long startTime) {
        final BaseApplication application = (BaseApplication) getApplication();
        final Activity activity = this;
        // -1 selects the 4000 ms default, and any other value is used as is. A value of 0 moves on
        // as soon as the tasks finish.
        long waitTime = getWaitTime() == -1 ? 4000L : getWaitTime();
        final long waitTimeToMain = waitTime;
        // Created on the main thread, so both posted runnables and gotoMainActivity run there.
        final Handler handler = new Handler();

        // The startup tasks begin 350 ms after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartupTask.run(activity, application, application.getStartupTasks(activity), new StartupTask.StartupListener() {
                    @Override
                    public void onComplete(final long passMillis) {
                        long now = System.currentTimeMillis();
                        final long passedTime = now - startTime;

                        Runnable gotoMain = new Runnable() {
                            @Override
                            public void run() {
                                AppLog.info("SplashActivityBase", "start calling gotoMainActivity() -- Passed time [" + passedTime
                                        + "], onTasksEnd passMillis [" + passMillis +"], waitTimeToMain [" + waitTimeToMain + "]");
                                gotoMainActivity();
                            }
                        };

                        // Example: with the 4000 ms default and tasks done 2500 ms after onCreate,
                        // gotoMain is posted with a 1500 ms delay. If the tasks took 4500 ms, it
                        // is posted to run right away.
                        if (waitTimeToMain - passedTime > 0) {
                            handler.postDelayed(gotoMain, waitTimeToMain - passedTime);
                        } else {
                            handler.post(gotoMain);
                        }
                    }
                }, true);
            }
        }, 350);
    }

    /**
     * Swallowing back keeps the user on the splash until gotoMainActivity runs.
     */
    @Override
    public void onBackPressed() {
        // disable back key function
    }

    private void hideBannerAdView() {
        View progressBar = findViewById(AppResourceIds.ViewIds.splash_progressbar);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses override this to set the minimum splash time in milliseconds; returning -1 keeps
     * the 4000 ms default.
     */
    protected long getWaitTime() {
        return -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isInterstitialBlocked() {
        return false;
    }

    @Override
    protected boolean shouldShowInterstitial() {
        // The splash never asks for an interstitial.
        return false;
    }

    @Override
    protected void onAppInstalled(boolean firstTimeInstall, String customizedAwardMessage, boolean applyAward) {
    }

    /**
     * Called on the main thread after the tasks finish and the wait has elapsed; the subclass
     * decides where to go.
     */
    protected abstract void gotoMainActivity();

    @Override
    protected int getAdViewId() {
        return -1;
    }

    @Override
    protected int getHouseAdViewId() {
        return -1;
    }

    /**
     * Together with the -1 ad view id and house ad view id, this reports no ads for this screen.
     */
    @Override
    protected boolean isAdSkipped() {
        return true;
    }
}
