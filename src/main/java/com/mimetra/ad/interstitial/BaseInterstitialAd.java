/*
 * Provides the shared request, show and status-tracking logic for interstitial ads, and leaves
 * creating, loading and showing the ad to subclasses through createAd, loadAd and showAd. request
 * creates the ad, posts loadAd to the UI thread, marks the ad Loading and may schedule a timeout
 * check. Subclasses then call the report methods, which move status forward, record counts in
 * AdConfig and pass each event to the MediatorAdListener. The status field drives canRequest, and
 * the timeout task overwrites it when a load runs too long.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.mediation.MediatorAdListener;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.util.AppLog;
import com.mimetra.util.ThreadUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseInterstitialAd implements InterstitialAd2 {
    /**
     * Current lifecycle stage. Subclasses can read and set it, and the timeout task also writes
     * it.
     */
    protected InterstitialAd2.AdStatus status;
    private MediatorAdListener listener;
    private InterstitialAd2.AutoShowMode autoShow;
    private boolean requestedShow;
    protected String adUnitId;
    protected Activity activity;
    private String placementName;
    /**
     * Set by the first load failure of a request and cleared again by request.
     */
    private boolean alreadyFailed;
    private BaseApplication application;
    /**
     * Marks the ad Failed_RequestOvertime if the load it was created for is still running when it
     * fires. It only changes status and never calls the listener.
     */
    private class LoadTimeoutTask implements Runnable {
        long mTime;
        ScheduledFuture mFuture;
        BaseInterstitialAd mAd;

        LoadTimeoutTask(BaseInterstitialAd ad, long time) {
            mTime = time;
            mAd = ad;
        }

        @Override
        public void run() {
            long pasted = System.currentTimeMillis()-mTime;
            if (AppLog.debugEnabled)
                AppLog.info(TAG, "Ad " + getLogPrefix() + mAd.placementName +" check loading TIME, passed time ["+pasted+"] mAd.mAdTimeMark==mCheckTaskTimeMark ["+(mAd.loadStartTime==mTime)+"], mAd.isLoading ["+mAd.isLoading()+"]");
            // mTime identifies the request. If a task is stamped at 1000 ms and request runs again
            // at 5000 ms, loadStartTime becomes 5000, so the stale task leaves the newer load
            // alone.
            if (mAd != null && mAd.loadStartTime == mTime && mAd.isLoading()) {
                mAd.status = AdStatus.Failed_RequestOvertime;
                if (AppLog.debugEnabled)
                    AppLog.info(TAG, "Ad " + getLogPrefix() + mAd.placementName + " loading TIME OUT, set its AdStatus to Failed_RequestOvertime");
            }
        }
    }
    /**
     * Start time of the latest timed load, and the key that a LoadTimeoutTask compares against.
     */
    private long loadStartTime;
    private LoadTimeoutTask timeoutTask;
    private static final String TAG = "BaseInterstitialAd";

    public BaseInterstitialAd(Activity activity, String placementName, String adUnit) {
        this.activity = activity;
        // The cast requires the host application to be a BaseApplication, and show uses it to
        // check foreground state.
        this.application = (BaseApplication)this.activity.getApplication();
        this.placementName = placementName;
        this.adUnitId = adUnit;
        status = AdStatus.Init;
        alreadyFailed = false;
    }

    protected abstract void loadAd(Activity activity, AutoShowMode autoShowAfterLoad);

    protected abstract void showAd(Activity activity);

    @Override
    public final synchronized void request(final Activity activity, AutoShowMode autoShowAfterLoad) {
        this.activity = activity;
        // createAd runs before the state reset, so a subclass can build a fresh ad object on every
        // request.
        createAd(activity, adUnitId);

        status = AdStatus.Init;
        autoShow = autoShowAfterLoad;
        requestedShow = false;
        // Resetting this lets reportAdFailedToLoad handle one failure again for this request.
        alreadyFailed = false;

        if (AppLog.fileEnabled)
            AppLog.info(TAG, "##################### request() {"+getLogPrefix() + placementName+"} ##################### AdUnitId ["+ adUnitId +"], AutoShow ["+ autoShow +"]");
        // runOnUiThread runs loadAd at once when request is already on the UI thread, and
        // otherwise queues it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(activity, autoShow);
            }
        });
        if (listener != null) {
            listener.onAdRequested(this);
        }
        status = AdStatus.Loading;
        // Timeout checking is off unless a subclass overrides shouldCheckTimeout, and the delay
        // comes from getTimeoutSeconds, which is 65 seconds by default.
        if (shouldCheckTimeout()){
            loadStartTime = System.currentTimeMillis();
            timeoutTask = new LoadTimeoutTask(this, loadStartTime);
            timeoutTask.mFuture = InterstitialAdManager.getExecutor().schedule(timeoutTask, getTimeoutSeconds(), TimeUnit.SECONDS);
        }
    }

    protected boolean shouldCheckTimeout() {
        return false;
    }

    protected long getTimeoutSeconds() {
        return 65;
    }

    @Override
    public final void show(final Activity activity, boolean scheduled) {
        synchronized (this) {
            this.activity = activity;
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Reads the field when the runnable runs, so a later show call's activity is
                    // the one used.
                    showAd(BaseInterstitialAd.this.activity);
                }
            };
            synchronized (this) {
                // When the app is not in the foreground, nothing is shown and status keeps its
                // previous value.
                if (application.refreshForegroundState()) {
                    if (AppLog.debugEnabled)
                        AppLog.info(TAG, "show() ===============Show Ad {"+ getLogPrefix() + placementName +"} ==============" + "autoShow [" + autoShow + "], delayALittleBit - " + scheduled);
                    status = AdStatus.AskedToShow;
                    // A scheduled show is posted to the main handler after 50 ms; otherwise it
                    // runs on the UI thread of the given activity.
                    if (scheduled)
                        ThreadUtil.mainHandler.postDelayed(runnable, 50);
                    else
                        ThreadUtil.runOnUiThread(this.activity, runnable);
                } else {
                    if (AppLog.debugEnabled)
                        AppLog.info(TAG, "show() isInForeground - false, Will NOT show ad");
                }
            }

        }
    }

    /**
     * Returns true only when no ad is loaded and either the last load timed out, or no load is
     * running and status is one of the listed states; for example, Loaded, Loading and AskedToShow
     * all give false.
     */
    @Override
    public synchronized boolean canRequest() {
        boolean ret = false;
        if (!isLoaded()) {
            // A timed-out load may still report isLoading, so this case is accepted before the
            // isLoading check.
            if (status == AdStatus.Failed_RequestOvertime) {
                ret = true;
            } else if (!isLoading() && status != AdStatus.Loading) {
                if ((status == AdStatus.Clicked ||
                        status == AdStatus.Closed ||
                        status == AdStatus.Failed ||
                        status == AdStatus.Failed_NotShow ||
                        status == AdStatus.Failed_RequestOvertime ||
                        status == AdStatus.Init ||
                        status == AdStatus.NoFill ||
                        status == AdStatus.Showing)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    private synchronized boolean getRequestedShow() {
        return requestedShow;
    }

    @Override
    public synchronized void setRequestedShow(boolean isRequestedShow) {
        this.requestedShow = isRequestedShow;
    }

    @Override
    public synchronized AdStatus getStatus() {
        return status;
    }

    @Override
    public String getPlacementName() {
        return placementName;
    }

    @Override
    public void setListener(MediatorAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private String getLogPrefix() {
        // Prefixes log lines with the listener's task name plus an underscore, or with nothing
        // when there is no listener.
        return listener!=null? listener.getAdTask().taskName +"_" : "";
    }

    @Override
    public void refreshStatus() {

    }

    @Override
    public void destroy() {

    }

    private boolean isOgury() {
        // Compares the placement name ignoring case; reportAdFailedToLoad lets such a placement
        // report failures more than once.
        return getPlacementName().equalsIgnoreCase("ogury_1");
    }

    /**
     * If call this method directly in loadAd(...), it will call related listener methods also.
     */
    protected final synchronized void reportAdLoaded() {
        if (AppLog.debugEnabled)
            AppLog.info(TAG, "onAdLoaded() -----------------{" + getLogPrefix() + placementName + "} ----------------- autoShow - " + autoShow);

        status = AdStatus.Loaded;
        AdConfig.setLastRequestTime(activity);
        if (listener != null) {
            listener.onAdLoaded(this);
        }

        // cancel(false) stops a pending timeout check without interrupting one that is already
        // running.
        if (timeoutTask != null && timeoutTask.mFuture != null) {
            timeoutTask.mFuture.cancel(false);
        }

        // Auto-shows only in Yes mode and only when setRequestedShow(true) has not been called
        // since request cleared the flag.
        if (autoShow != AutoShowMode.No && autoShow == AutoShowMode.Yes && !getRequestedShow()) {
            show(activity, false);
        }
    }

    protected final void reportAdOpened() {
        if (AppLog.debugEnabled) {
            AppLog.info(TAG, "onAdOpened(), ----------------- {" + getLogPrefix() + placementName + "} ----------------- "
                + " showed count [" + AdConfig.getShowInterstitialCount(activity) + "]");
        }
        // Each opened ad records a show in AdConfig and increments the shown-interstitial count
        // before the listener is told.
        status = AdStatus.Showing;
        AdConfig.recordInterstitialShown(activity, "AdListenerImpl.onAdOpened()");
        AdConfig.setPromoAppName(activity, AdType.Monetization.toString());
        AdConfig.incrementShowInterstitialCount(activity);
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    protected final void reportAdLeftApplication() {
        if (AppLog.debugEnabled)
            AppLog.info(TAG, "onAdLeftApplication(), ----------------- {" + getLogPrefix() + placementName + "} ----------------- ");
        // Leaving the app counts as a click, and status Clicked lets canRequest accept a new
        // request.
        status = AdStatus.Clicked;
        AdConfig.recordInterstitialShown(activity, "AdListenerImpl.onAdLeftApplication()");
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    protected final void reportAdClosed() {
        if (AppLog.debugEnabled)
            AppLog.info(TAG, "onAdClosed(), ----------------- {" + getLogPrefix() + placementName + "} ----------------- ");
        // Closed is also one of the states that let canRequest accept the next request.
        status = AdStatus.Closed;
        AdConfig.recordInterstitialShown(activity, "AdListenerImpl.onAdClosed()");
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    protected final synchronized void reportAdFailedToLoad(AdFailType type, String what) {
        // Only the first failure per request is handled; later ones are logged and dropped unless
        // isOgury matches.
        if (alreadyFailed && !isOgury()) {
            if (AppLog.debugEnabled)
                AppLog.info(TAG, "onAdFailedToLoad(), ----- {" + getLogPrefix() + placementName + "} ----- AdFailType [" + type
                        + "], errorMessage [" + what
                        + "], ALREADY failed BEFORE, Status [" + status + "], do NOTHING");
        } else {
            if (AppLog.debugEnabled)
                AppLog.warn(TAG, "onAdFailedToLoad(), ----- {" + getLogPrefix() + placementName + "} ----- AdFailType [" + type
                        + "], errorMessage [" + what
                        + "], " + (alreadyFailed ? "" : "FIRST fail.")
                        + " mAlreadyFailed [" + alreadyFailed + "]");

            alreadyFailed = true;
            // Any fail type other than FailedOthers, which here means FailedNoFill, counts as no
            // fill and goes to onAdFailedNoFill; FailedOthers sets Failed and goes to
            // onAdLoadFailed.
            if (type != AdFailType.FailedOthers) {
                status = AdStatus.NoFill;
                if (listener != null) {
                    listener.onAdFailedNoFill(this, what);
                }
            } else {
                status = AdStatus.Failed;
                if (listener != null) {
                    listener.onAdLoadFailed(this, what);
                }
            }

            // Cancels the scheduled check so it does not run after the failure has been reported.
            if (timeoutTask != null) {
                if (timeoutTask.mFuture != null)
                    timeoutTask.mFuture.cancel(false);
                if (AppLog.debugEnabled)
                    AppLog.info(TAG, "onAdFailedToLoad(), ----- {" + getLogPrefix() + placementName + "} ----- cancel mCheckAdLoadTimeOutTask's Future task" + (timeoutTask.mFuture!=null?"":"[null]") + " from InterstitialAdManager's ThreadExecutor");
            }
        }

    }

    /**
     * Called at the start of each request with the stored ad unit id, before loadAd is posted.
     */
    protected abstract void createAd(Activity activity, String adUnitId);
}
