/*
 * Maps the game's screen-level ad hooks onto SimpleBaseActivity's ad methods. Every hook defaults
 * to true, so a screen overrides only what it turns off. It also fixes the ids of the banner
 * container and the house ad image, and ignores install awards.
 */
package com.mimetra.fblogoquiz;

import com.mimetra.AppResourceIds;
import com.mimetra.appmeta.SimpleBaseActivity;

/**
 * Base of the game's screens: each screen tells through these hooks whether it shows a banner
 * and interstitials.
 */
public abstract class BaseActivity extends SimpleBaseActivity {

    /**
     * Places the banner in the screen's adsBottom container.
     */
    protected void showBanner() {
        handleAd();
    }

    protected boolean shouldShowAds() {
        return true;
    }

    protected boolean allowsInterstitial() {
        return true;
    }

    protected boolean showsAdOnResume() {
        return true;
    }

    /**
     * When false, back closes the screen instead of keeping it for a ready ad.
     */
    protected boolean handlesBackAd() {
        return true;
    }

    @Override
    protected boolean displayBannerAd() {
        return shouldShowAds();
    }

    @Override
    protected boolean isInterstitialBlocked() {
        // Inverted because the superclass asks whether interstitials are blocked, not whether they
        // are allowed.
        return !allowsInterstitial();
    }

    @Override
    protected boolean shouldShowInterstitial() {
        return showsAdOnResume();
    }

    @Override
    public void onBackPressed() {
        // Only the true case runs the superclass back handling; false finishes the screen at once.
        if (handlesBackAd()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected int getAdViewId() {
        return AppResourceIds.ViewIds.adsBottom;
    }

    @Override
    protected int getHouseAdViewId() {
        return AppResourceIds.ViewIds.houseAdImgView;
    }

    /**
     * Left empty: an install award is neither shown nor applied here, whatever applyAward says.
     */
    @Override
    protected void onAppInstalled(boolean firstTimeInstall, String customizedAwardMessage, boolean applyAward) {
    }
}
