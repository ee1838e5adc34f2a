package com.mimetra.ad.adapter;

import android.app.Activity;

import com.mimetra.ad.banner.BannerAd;
import com.mimetra.ad.interstitial.InterstitialAd2;

/**
 * Ad provider, the factory to create {@link InterstitialAd2} and {@link BannerAd}.
 */
public interface AdFactory extends AdapterCallbacks {
	
	/**
	 * Create a fullscreen ad object
	 */
	InterstitialAd2 createFullscreenAd(Activity context, String key, String placement);
	
	
	/**
	 * Create a banner ad object
	 */
	BannerAd createBannerAd(Activity context, String key);
}
