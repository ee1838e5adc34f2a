/*
 * Plugs the Presage SDK into the RewardedAdapter lifecycle as a lazily created singleton. Only
 * onStart does work: it points Presage at the activity's base context and starts it. Every other
 * lifecycle hook does nothing. Readiness depends only on the device API level. Each
 * createFullscreenAd call builds a new OguryInterstitialAd.
 */
package com.mimetra.ad.adapter.impl.ogury;

import android.app.Activity;
import android.os.Build;

import com.mimetra.ad.adapter.RewardedAdapter;
import com.mimetra.ad.interstitial.InterstitialAd2;

import io.presage.Presage;

public class OguryAdapter implements RewardedAdapter {

    private static OguryAdapter instance;

    public static RewardedAdapter getInstance() {
        if(instance == null) {
            instance = new OguryAdapter();
        }
        return instance;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * This flag is static, so Presage is started once per process, however many adapters or
     * activities call onStart. Nothing in this class resets it.
     */
    private static boolean initialized = false;

    @Override
    public void onStart(Activity activity) {
        if (!initialized) {
            Presage.getInstance().setContext(activity.getBaseContext());
            Presage.getInstance().start();
            initialized = true;
        }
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
        // Returning false leaves the back press unconsumed.
        return false;
    }

    @Override
    public boolean isReady() {
        // Readiness is not tied to whether Presage has started or has an ad, only to API level 14
        // (ICE_CREAM_SANDWICH) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public InterstitialAd2 createFullscreenAd(Activity activity, String adSlotName, String adUnit) {
        return new OguryInterstitialAd(activity, adSlotName, adUnit);
    }
}
