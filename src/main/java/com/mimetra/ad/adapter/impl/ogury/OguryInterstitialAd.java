/*
 * Drives the process-wide Presage singleton as a BaseInterstitialAd. loadAd hands a fresh listener
 * to Presage.load, and showAd passes that same listener to Presage.show. The listener's callbacks
 * turn SDK events into the base class's report methods. Availability lives in the canShow flag,
 * which is refreshed by polling Presage.canShow in the background. That polling comes from
 * isLoaded, at most once per second, and from re-checks scheduled after each onAdLoaded. The
 * inherited status decides whether a loaded or failed report is sent, so repeated reports are
 * suppressed. Loads are spaced more than 60 s apart and shows more than 50 s apart.
 */
package com.mimetra.ad.adapter.impl.ogury;

import android.app.Activity;

import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.ThreadUtil;

import io.presage.IADHandler;
import io.presage.Presage;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class OguryInterstitialAd extends BaseInterstitialAd {

    private static final String TAG = "OguryInterstitialAd";

    /**
     * This is replaced on every loadAd, so callbacks from an earlier handler still write this
     * object's shared fields.
     */
    private OguryAdListener adHandler;

    /**
     * Both start at 0, so the first request and the first show always pass the time gates.
     */
    private long lastShowTime = 0, lastLoadTime = 0;
    private int availableCount = 0, loadedCount = 0, noFillCount = 0;
    /**
     * Volatile because the check threads and scheduler tasks write it and isLoaded reads it on
     * the caller's thread.
     */
    private volatile boolean canShow = false;

    /**
     * showAd sets this, and onAdDisplayed or onAdNotAvailable clears it. It only gates a debug log
     * of how long the show took.
     */
    private boolean showCalled = false;

    /**
     * This is created on the first onAdLoaded and reused for every later one.
     */
    private ScheduledThreadPoolExecutor scheduler = null;

    private long showStartTime = 0;

    /**
     * This throttles the background canShow query in isLoaded.
     */
    private long lastCanShowCheckTime = 0;

    OguryInterstitialAd(Activity activity, String adSlotName, String adUnitId) {
        super(activity, adSlotName, adUnitId);
    }

    /**
     * No per-ad object is built, because load and show both go through the Presage singleton.
     */
    @Override
    protected void createAd(Activity activity, String unitId) {

    }

    /**
     * The base class must allow the request, and more than 60000 ms must have passed since the
     * last loadAd. For example, a load at 100000 ms followed by a check at 150000 ms gives 50000,
     * which is not over 60000, so the answer is false.
     */
    @Override
    public synchronized boolean canRequest() {
        boolean superAllowed = super.canRequest();
        if (!superAllowed) {
            return false;
        }

        // specifically for Ogury
        boolean rtnVal = (System.currentTimeMillis() - lastLoadTime) > 60 * 1000;
        if (AppLog.debugEnabled) {
            if (rtnVal) {
                AppLog.info(TAG, "Ogury ad, canRequestNewAd() ... TRUE, time passed since last-load-ad-time is "
                        + (System.currentTimeMillis() - lastLoadTime)
                        + ", is more than 60 seconds, CAN load ad this time");
            } else {
                AppLog.info(TAG, "Ogury ad, canRequestNewAd() ... FALSE, time passed since last-load-ad-time is "
                        + (System.currentTimeMillis() - lastLoadTime)
                        + ", is less than 60 seconds, do NOT load ad this time");
            }

        }

        return rtnVal;
    }


    @Override
    protected void loadAd(Activity activity, AutoShowMode autoShowMode) {
        // A fresh handler is made per load, and showAd shows with the handler of the latest
        // load. adHandler stays null until the first loadAd.
        adHandler = new OguryAdListener(); // create a new Ogury ad handler.
        MiscUtil.startDebugTimer("Ogury, requestConcreteAd");
        Presage.getInstance().load(adHandler);
        MiscUtil.logDebugTime("Ogury, requestConcreteAd");
        // This is stamped after load() returns, so the 60 s window counts from the end of the
        // call.
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * A show within 50 s of the previous one is dropped silently: nothing is reported and status
     * is untouched. For example, with the last show at 10000 ms and a call at 40000 ms, 30000 is
     * not over 50000, so the call is skipped.
     */
    @Override
    protected void showAd(Activity activity) {
        // specifically for Ogury
        boolean rtnVal = (System.currentTimeMillis() - lastShowTime) > 50 * 1000;
        if (rtnVal) {
            MiscUtil.startDebugTimer("Ogury, showConcreteAd");
            if (AppLog.debugEnabled) {
                AppLog.info(TAG, "Ogury, showConcreteAd -------- ");
            }

            // These are set before show() so that callbacks fired during show already see them.
            this.showCalled = true;
            this.showStartTime = System.currentTimeMillis();
            Presage.getInstance().show(this.adHandler);

            MiscUtil.logDebugTime("Ogury, showConcreteAd");
            // The gate time is taken after show() returns, not when it starts.
            lastShowTime = System.currentTimeMillis();
        } else {
            if (AppLog.debugEnabled) {
                AppLog.info(TAG, "Ogury ad, time passed since last-show-ad-time is "
                        + (System.currentTimeMillis() - lastShowTime) + ", is less than 50 seconds, do NOT show ad this time");
            }
        }
    }

    /**
     * The method returns the cached canShow at once. A query started here lands only on a later
     * call, so the first call returns false even when an ad is ready. For example, after calls at
     * 5000 ms and then 5600 ms, the second call starts no thread because 600 is not over 1000.
     */
    @Override
    public synchronized boolean isLoaded() {
        boolean needToCheck = false;
        long now = System.currentTimeMillis();
        long passSinceLastCheck = now - lastCanShowCheckTime;
        if (passSinceLastCheck > 1000) {
            needToCheck = true;
        }

        if (needToCheck && AppLog.debugEnabled) {
            AppLog.info(TAG, " ---> Ogury isLoaded() is being called ___ ___ ___" + (needToCheck ? " {{ toUseThread }}" : ""));
        }

        if (needToCheck) {
            // The timestamp is stamped before the thread starts, so other calls within the next
            // second do not start a second query.
            lastCanShowCheckTime = System.currentTimeMillis();
            // query canShow off the calling thread, the cached value is returned meanwhile
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    canShow = Presage.getInstance().canShow();

                    if (canShow) {
                        if (AppLog.debugEnabled) {
                            AppLog.info(TAG, "--->>>Ogury isLoaded(), from new thread, canShow retruns TRUE, AdStatus ["
                                    + status + "], " + (status != AdStatus.Loaded ? "" : "NOT ")
                                    + "trigger BaseInterstitialAd.onAdLoaded(), pass time debug - " + (System.currentTimeMillis() - startTime));
                        }
                        // A loaded report is sent only on the change into Loaded, not on every
                        // poll.
                        if (status != AdStatus.Loaded) {
                            reportAdLoaded();
                        }
                    } else {
                        if (AppLog.debugEnabled) {
                            AppLog.info(TAG, "--->>>Ogury isLoaded(), from new thread, canShow retruns FALSE, AdStatus ["
                                    + status + "], " + (status != AdStatus.NoFill && status != AdStatus.Loading && status != AdStatus.Init ? "" : "NOT ")
                                    + "trigger BaseInterstitialAd.onAdFailedToLoad(), pass time debug - " + (System.currentTimeMillis() - startTime));
                        }
                        // A no-fill is reported only when the state is not NoFill, Loading or
                        // Init. An ad still loading is not failed by this poll, and a failure
                        // already reported as no-fill is not reported twice.
                        if (status != AdStatus.NoFill && status != AdStatus.Loading && status != AdStatus.Init) {
                            reportAdFailedToLoad(AdFailType.FailedNoFill, "Ogury canShow returns false when isLoaded method called");
                        }
                    }
                }
            }).start();
        }


        return this.canShow;
    }

    @Override
    public synchronized boolean isLoading() {
        return status == AdStatus.Loading;
    }

    @Override
    public AdType.SubAdType getAdInfo() {
        return AdType.SubAdType.Display;
    }


    @Override
    protected boolean shouldCheckTimeout() {
        return true;
    }

    @Override
    protected long getTimeoutSeconds() {
        return super.getTimeoutSeconds();
    }

    /**
     * As an inner class, the listener reads and writes the enclosing ad's fields and inherited
     * status.
     */
    private class OguryAdListener implements IADHandler {

        @Override
        public void onAdAvailable() {
            availableCount++;
            if (AppLog.debugEnabled) {
                AppLog.info(TAG, "Ogury onAdAvailable");
            }
        }

        @Override
        public void onAdNotAvailable() {
            noFillCount++;
            canShow = false;

            if (showCalled) {
                showCalled = false;
                if (AppLog.debugEnabled) {
                    AppLog.info(TAG, " mShowCalled pass time [" + (System.currentTimeMillis() - showStartTime) + "]");
                }
            }
            // Only the first no-fill in a row is reported. A second onAdNotAvailable while status
            // is already NoFill just logs.
            if (status != AdStatus.NoFill) {
                reportAdFailedToLoad(AdFailType.FailedNoFill, "Ogury onAdNotAvailable ");
            } else {
                if (AppLog.debugEnabled) {
                    AppLog.info(TAG, "Ogury onAdNotAvailable(), " +
                            "AdStatus is already [NoFill], do not trigger BaseInterstitialAd.onAdFailedToLoad().");
                }
            }

        }

        @Override
        public void onAdLoaded() {
            if (AppLog.debugEnabled) {
                AppLog.info(TAG, " >>> Ogury.IADHandler onAdLoaded() is being called ... ... ... ");
            }
            loadedCount++;

            // This one task object is scheduled five times, so count runs from 1 to 5 across those
            // runs. For example, if canShow is false at 0 s and true at 1 s, run 1 reports a
            // no-fill and run 2 reports loaded. Runs 3 to 5 then report nothing while status stays
            // Loaded.
            Runnable checkTask = new Runnable() {
                int count = 0;

                @Override
                public void run() {
                    ++count;
                    // trigger BaseInterstitialAd.onAdLoaded() or BaseInterstitialAd.onAdFailedToLoad()
                    long startTime = System.currentTimeMillis();
                    canShow = Presage.getInstance().canShow();
                    if (canShow) {
                        if (AppLog.debugEnabled) {
                            AppLog.info(TAG, "Ogury.IADHandler onAdLoaded(), from new thread[" + count + "], mCanShow is TRUE, AdStatus ["
                                    + status + "], " + (status != AdStatus.Loaded ? "" : "NOT ")
                                    + "trigger BaseInterstitialAd.onAdLoaded(), pass time debug - " + (System.currentTimeMillis() - startTime));
                        }
                        if (status != AdStatus.Loaded) {
                            reportAdLoaded();
                        }
                    } else {
                        if (AppLog.debugEnabled) {
                            AppLog.info(TAG, "Ogury.IADHandler onAdLoaded(), from new thread[" + count + "], mCanShow is FALSE, AdStatus ["
                                    + status + "], " + (status != AdStatus.NoFill ? "" : "NOT ")
                                    + "trigger BaseInterstitialAd.onAdFailedToLoad(), pass time debug - " + (System.currentTimeMillis() - startTime));
                        }
                        if (status != AdStatus.NoFill) {
                            reportAdFailedToLoad(AdFailType.FailedNoFill, "Ogury canShow returns false on onAdLoaded event after " + count + " times check.");
                        }

                    }
                }
            };

            // re-check canShow several times over the next seconds
            if (scheduler == null) {
                scheduler = ThreadUtil.createScheduledExecutor(1, 1, 8, TimeUnit.SECONDS, true);
            }
            // The re-checks fire at 0, 1, 3, 5 and 7 s after the callback. A second onAdLoaded
            // adds another five runs with its own count.
            scheduler.schedule(checkTask, 0, TimeUnit.SECONDS);
            scheduler.schedule(checkTask, 1, TimeUnit.SECONDS);
            scheduler.schedule(checkTask, 3, TimeUnit.SECONDS);
            scheduler.schedule(checkTask, 5, TimeUnit.SECONDS);
            scheduler.schedule(checkTask, 7, TimeUnit.SECONDS);

        }

        @Override
        public synchronized void onAdDisplayed() {
            // Clearing canShow makes isLoaded stop claiming that an ad which is already on screen
            // is still available.
            canShow = false;

            if (showCalled) {
                showCalled = false;
            }

            reportAdOpened();
            FlurryHelper.logSimpleEvent(FlurryHelper.AdEvent.OguryAdShow);
        }

        @Override
        public synchronized void onAdClosed() {
            canShow = false;
            reportAdClosed();
        }

        @Override
        public void onAdError(int errorCode) {
            canShow = false;
            reportAdFailedToLoad(AdFailType.FailedOthers, "Ogury onAdError Error Code : " + String.valueOf(errorCode));
        }
    }
}
