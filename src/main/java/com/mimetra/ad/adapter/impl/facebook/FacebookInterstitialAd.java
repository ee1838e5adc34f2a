/*
 * Shows Facebook fullscreen ads through the BaseInterstitialAd life cycle. createAd sets the
 * child-directed flag from the app metadata and builds the SDK ad. loadAd builds the ad if it is
 * missing, attaches a fresh listener and starts the load, and that listener turns SDK callbacks
 * into the base class report calls. isLoaded asks the SDK object, while isLoading reads the status
 * field of the base class.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;

/**
 * Facebook fullscreen ad. The SDK object is created lazily in createAd and reused by later
 * loads.
 */
class FacebookInterstitialAd extends BaseInterstitialAd  {
	private InterstitialAd interstitialAd;
	
	public FacebookInterstitialAd(Activity activity, String adUnitId, String adTag) {
		super(activity, adUnitId, adTag);
	}

	@Override
	protected void createAd(Activity activity, String unitId) {
		AppMetaDataBase metaData = AppMetaDataHandler.getAppMetaDataFromActivity(activity);
		// Missing metadata is treated as not child-directed.
		if(metaData != null && metaData.isCdrDrtOa){
			AdSettings.setIsChildDirected(true);
		}else{
			AdSettings.setIsChildDirected(false);
		}

		// A non-null unitId is used as the placement id. Null falls back to the adUnitId field.
		String placementId = unitId == null ? adUnitId : unitId;
        interstitialAd = new InterstitialAd(activity, placementId);
	}
	
	@Override
	protected void loadAd(Activity activity, AutoShowMode autoShowMode) {
		if(interstitialAd == null){
			createAd(activity, null);
		}

		// Each load attaches a new listener, replacing the previous one on the same SDK object.
		interstitialAd.setAdListener(new InterstitialListener());
		interstitialAd.loadAd();
	}

	@Override
	protected void showAd(Activity activity) {
		// Requires a prior createAd or loadAd; interstitialAd is null until then.
		interstitialAd.show();
	}

	@Override
	public synchronized boolean isLoaded() {
		// Returns false until an SDK ad exists.
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}
	
	@Override
	public synchronized boolean isLoading() {
		return status == InterstitialAd2.AdStatus.Loading;
	}

	@Override
	public AdType.SubAdType getAdInfo() {
		return AdType.SubAdType.Display;
	}


	private class InterstitialListener implements InterstitialAdListener {
		
		@Override
		public synchronized void onAdLoaded(Ad ad) {
			FacebookInterstitialAd.this.reportAdLoaded();
		}

		@Override
		public synchronized void onInterstitialDisplayed(Ad ad) {
			FacebookInterstitialAd.this.reportAdOpened();
		}

		@Override
		public synchronized void onInterstitialDismissed(Ad ad) {
			FacebookInterstitialAd.this.reportAdClosed();
		}

		@Override
		public synchronized void onAdClicked(Ad ad) {
			// A click is reported as leaving the application.
			FacebookInterstitialAd.this.reportAdLeftApplication();
		}

		@Override
		public void onError(Ad ad, AdError error) {
			// A null error produces no report, so the base class hears nothing for it.
			if(error != null){
				// Only NO_FILL counts as no fill; every other error is reported as FailedOthers
				// together with the SDK message.
				if(error == AdError.NO_FILL){
					FacebookInterstitialAd.this.reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedNoFill, error.getErrorMessage());
				}else{
					FacebookInterstitialAd.this.reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedOthers, error.getErrorMessage());
				}
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {

		}
	}
}
