/*
 * Shows Unity video ads through the BaseInterstitialAd life cycle using the shared
 * UnityAdsAdapter. No SDK object belongs to an individual ad. loadAd and showAd only install this
 * ad's Callback as the adapter's video callback, so video-placement events reach whichever ad
 * installed its callback last. isLoaded and isLoading poll the video placement state, and
 * refreshStatus turns failed states into load-failure reports.
 */
package com.mimetra.ad.adapter.impl.resources;

import android.app.Activity;

import com.mimetra.ad.adapter.listener.BaseLifecycleListener;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;

class UnityAdsInterstitialAd extends BaseInterstitialAd  {
	private UnityAdsAdapter adapter;
	private Callback callback;

	UnityAdsInterstitialAd(Activity activity, String adUnitId, String adTag) {
		super(activity, adUnitId, adTag);
		adapter = UnityAdsAdapter.getInstance();
	}

	/**
	 * Nothing is created per ad, because the SDK loads its placements itself after
	 * UnityAdsAdapter.setListeners.
	 */
	@Override
	protected void createAd(Activity activity, String unitId) {

	}

	@Override
	protected void loadAd(Activity activity, AutoShowMode autoShowMode) {
		if(callback == null){
			callback = new Callback();
		}

		// This sends no load request; it only routes the readiness event for the video placement
		// to this ad.
		adapter.setAdEventListener(callback);
	}

	@Override
	protected void showAd(Activity activity) {
		if(callback == null){
			callback = new Callback();
		}

		// The callback is installed again before showing, because another ad may have taken over
		// the shared video callback since the load.
		adapter.setAdEventListener(callback);

		adapter.showVideo(activity);
		FlurryHelper.logSimpleEvent(FlurryHelper.AdEvent.UnityAdShow);
	}

	@Override
	public synchronized boolean isLoaded() {
		return adapter.isVideoReady();
	}

	@Override
	public synchronized boolean isLoading() {
		return adapter.isVideoWaiting();
	}

	@Override
	public void refreshStatus() {
		if(AppLog.debugEnabled){
			AppLog.info("UnityAdsInterstitialAd", "touch on UnityAdsInterstitialAd"+"-- NoFill ["+adapter.isNoFill()+"], Disabled ["+adapter.isDisabled()+"]], NotAvailable ["+ adapter.isNotAvailable()+"]");
		}
		// States are checked in the order no fill, disabled, not available; a ready or waiting
		// placement reports nothing.
		if(adapter.isNoFill()){
			reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedNoFill, "ERROR_CODE_NO_FILL");
		}else if(adapter.isDisabled()){
			reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedOthers, "ERROR_CODE_DISABLED");
		}else if(adapter.isNotAvailable()){
			reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedOthers, "ERROR_CODE_NOT_AVAILABLE");
		}
	}

	@Override
	public AdType.SubAdType getAdInfo() {
		return AdType.SubAdType.Video;
	}

	/**
	 * UnityAdsListener calls onPause when the placement is ready and onResume when it starts.
	 * onPause reports a load and onResume reports an open. doLoad, doShow and doHide all report a
	 * close, so every outcome they stand for ends the ad the same way.
	 */
	private class Callback extends BaseLifecycleListener {

		@Override
		public void onPause() {
			if(AppLog.debugEnabled){
				AppLog.info("UnityAdsInterstitialAd", "onUnityAdsReady");
			}
            UnityAdsInterstitialAd.this.reportAdLoaded();
		}

		@Override
		public void onResume() {
			if(AppLog.debugEnabled){
				AppLog.info("UnityAdsInterstitialAd", "onUnityAdsStart");
			}
            UnityAdsInterstitialAd.this.reportAdOpened();
		}

		@Override
		public void doLoad() {
			if(AppLog.debugEnabled){
				AppLog.info("UnityAdsInterstitialAd", "onUnityAdsFinishCompletedSub");
			}
            UnityAdsInterstitialAd.this.reportAdClosed();
		}

		@Override
		public void doShow() {
			if(AppLog.debugEnabled){
				AppLog.info("UnityAdsInterstitialAd", "onUnityAdsFinishSkippedSub");
			}
            UnityAdsInterstitialAd.this.reportAdClosed();
		}

		@Override
		public void doHide() {
			if(AppLog.debugEnabled){
				AppLog.info("UnityAdsInterstitialAd", "onUnityAdsFinishErrorSub");
			}
            UnityAdsInterstitialAd.this.reportAdClosed();
		}
	}
}
