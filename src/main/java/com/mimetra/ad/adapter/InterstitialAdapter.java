/*
 * Lifecycle callbacks plus creation of a fullscreen ad and a readiness check.
 */
package com.mimetra.ad.adapter;

import android.app.Activity;

import com.mimetra.ad.interstitial.InterstitialAd2;

/**
 * An interface for FullscreenAd sdk
 */
public interface InterstitialAdapter extends AdapterCallbacks {
	
	InterstitialAd2 createFullscreenAd(Activity context, String key,
			String keywords);
	
	boolean isReady();
}
