package com.mimetra.ad.adapter;

import android.app.Activity;

import com.mimetra.ad.adapter.listener.LifecycleListener;
import com.mimetra.ad.interstitial.InterstitialAd2;

/**
 * All-in-one interface for an adapter which can handle banner, interstitial, and 
 * rewarded video by LifecycleListener
 */
public interface FullAdapter extends CoreAdapter {

	/**
	 * Through CoreAdapter, a full adapter also receives every Activity lifecycle callback
	 * alongside this factory method.
	 */
	InterstitialAd2 createFullscreenAd(Activity context, String key, String keywords);

	/**
	 * Set interstitial ad LifecycleListener and rewarded video LifecycleListener
	 * @param key - may or may not be used by SDK
	 * @param interstitialLifecycleListener
	 * @param rewardedVideoLifecycleListener
	 */
	public void setListeners(Activity activity, String key, LifecycleListener interstitialLifecycleListener,
			LifecycleListener rewardedVideoLifecycleListener);
	
	boolean isReady();
	boolean isLoading();
}
