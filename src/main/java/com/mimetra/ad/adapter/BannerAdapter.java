/*
 * Adapter contract adding fullscreen ad creation, with a keywords string, to the lifecycle
 * callbacks.
 */
package com.mimetra.ad.adapter;

import android.app.Activity;

import com.mimetra.ad.interstitial.InterstitialAd2;

/**
 * An interface for BannerAd sdk
 */
public interface BannerAdapter extends AdapterCallbacks {
	
	InterstitialAd2 createFullscreenAd(Activity context, String key,
			String keywords);
}
