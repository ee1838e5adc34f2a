/*
 * Hands out Facebook fullscreen ads and gates Facebook use on the device's API level. getInstance
 * lazily creates one shared adapter and ignores its Context argument. onCreate sets the
 * initialized flag once, and only when isReady passes. The other lifecycle hooks do nothing, and
 * onBackPressed always returns false, so the back press is left to the caller.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.util.AppLog;

public class FacebookAdapter implements InterstitialAdapter {
    static FacebookAdapter instance;
    static String TAG = "FacebookAdapterImpl";
    boolean initialized = false;

    private FacebookAdapter() {
    }

    public static FacebookAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookAdapter();
        }

        return instance;
    }

    @Override
    public InterstitialAd2 createFullscreenAd(Activity activity, String adUnitId, String adTag) {
        // Each call builds a new FacebookInterstitialAd; the adapter keeps no reference to it.
        return new FacebookInterstitialAd(activity, adUnitId, adTag);
    }

    @Override
    public boolean isReady() {
        // HONEYCOMB is API level 11, which matches the "API level < 11" log text in onCreate and
        // FacebookEventBanner.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    public void onCreate(Activity activity) {
        if (!isReady()) {
            AppLog.info(TAG, "init(), API level < 11, not init.");
            return;
        }

        // The flag only decides whether the debug line runs; once set it is never cleared here.
        if (!initialized) {
            if (AppLog.fileEnabled) {
                AppLog.debug(TAG, "init ..()");
            }
            initialized = true;
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }
}
