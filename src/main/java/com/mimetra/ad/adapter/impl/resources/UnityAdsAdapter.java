/*
 * Wraps the static UnityAds SDK for the whole process. setListeners reads the video and rewarded
 * placement ids from string resources into static fields and rejects the "FAKE_ID" placeholder. It
 * then initializes the SDK with a UnityAdsListener that holds both callbacks, and
 * setAdEventListener later swaps the video callback and registers the listener again. The state
 * queries all read the video placement. The static isVideoPlacement and isRewardedPlacement checks
 * let UnityAdsListener route events, and the lifecycle hooks do nothing.
 */
package com.mimetra.ad.adapter.impl.resources;

import android.app.Activity;

import com.mimetra.ad.adapter.BaseAdapter2;
import com.mimetra.ad.adapter.FullAdapter;
import com.mimetra.ad.adapter.listener.LifecycleListener;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.unity3d.ads.UnityAds;

public class UnityAdsAdapter extends BaseAdapter2  implements FullAdapter {
	private static UnityAdsAdapter instance;

	private UnityAdsListener listener;
	/**
	 * These defaults stay in use until setListeners overwrites them. They are static so that the
	 * static placement checks see the values loaded from resources.
	 */
	private static String videoPlacementId = "video";
	private static String rewardedVideoPlacementId = "rewardedVideo";

	private UnityAdsAdapter() {}

	/**
	 * Synchronized so that concurrent first calls share a single instance.
	 */
	public synchronized static UnityAdsAdapter getInstance() {
		if(instance == null) {
			instance = new UnityAdsAdapter();
		}
		return instance;
	}
	@Override
	public void onCreate(Activity activity) {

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

	@Override
	public InterstitialAd2 createFullscreenAd(Activity activity, String adUnitId, String adTag) {
		return new UnityAdsInterstitialAd(activity, adUnitId, adTag);
	}

	@Override
	public void setListeners(Activity activity, String gameId, LifecycleListener videoCallback, LifecycleListener rewardedCallback) {
		// On an unsupported device nothing is initialized and listener stays null.
		if(UnityAds.isSupported()) {
			videoPlacementId = activity.getString(ResourceIds.StringIds.unityads_video_placement);
			rewardedVideoPlacementId = activity.getString(ResourceIds.StringIds.unityads_rewarded_video_placement);

			// A placement resource left at "FAKE_ID", matched without regard to case, throws
			// before the SDK is initialized.
			if(videoPlacementId.equalsIgnoreCase("FAKE_ID")) {
				throw new IllegalArgumentException("Error! R.string.unityads_video_placement has NOT been setup in your ids.xml or strings.xml!");
			}

			if(rewardedVideoPlacementId.equalsIgnoreCase("FAKE_ID")) {
				throw new IllegalArgumentException("Error! R.string.unityads_rewarded_video_placement has NOT been setup in your ids.xml or strings.xml!");
			}

			// setAdEventListener replaces the video callback later.
			listener = new UnityAdsListener(videoCallback, rewardedCallback);
			UnityAds.initialize(activity, gameId, listener);
		}
	}

	@Override
	public boolean isLoading() {
		// Reports whether the SDK as a whole is initialized, not the state of any placement.
		return UnityAds.isInitialized();
	}

	@Override
	public boolean isReady() {
		return UnityAds.isSupported();
	}

	public boolean isVideoReady() {
		return UnityAds.isReady(videoPlacementId);
	}

	boolean isVideoWaiting() {
		return UnityAds.getPlacementState(videoPlacementId) == UnityAds.PlacementState.WAITING;
	}

	public void showVideo(Activity activity) {
		UnityAds.show(activity, videoPlacementId);
	}

	public void setAdEventListener(LifecycleListener videoCallback) {
		// Requires that setListeners has already run on a supported device, because listener is
		// created only there.
		listener.setVideoCallback(videoCallback);
		UnityAds.setListener(listener);
	}

	static boolean isVideoPlacement(String placementId) {
		// The match ignores case; a null placement id gives false.
		if (placementId != null && placementId.equalsIgnoreCase(videoPlacementId)){
			return true;
		} else {
			return false;
		}
	}

	static boolean isRewardedPlacement(String placementId) {
		if (placementId != null && placementId.equalsIgnoreCase(rewardedVideoPlacementId)){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This check and the two below read the video placement only; the rewarded placement is never
	 * queried here.
	 */
	public boolean isNoFill() {
		return UnityAds.getPlacementState(videoPlacementId) == UnityAds.PlacementState.NO_FILL;
	}

	public boolean isNotAvailable() {
		return UnityAds.getPlacementState(videoPlacementId) == UnityAds.PlacementState.NOT_AVAILABLE;
	}

	public boolean isDisabled() {
		return UnityAds.getPlacementState(videoPlacementId) == UnityAds.PlacementState.DISABLED;
	}
}
