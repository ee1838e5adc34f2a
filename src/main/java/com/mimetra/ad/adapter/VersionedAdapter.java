package com.mimetra.ad.adapter;

import android.app.Activity;

import com.mimetra.ad.interstitial.InterstitialAd2;

/**
 * Adapter interface for an ad SDK that reports its version.
 */
public interface VersionedAdapter extends AdapterCallbacks {
	/**
	 * Known adapter versions, named by version number; getVersion returns one of these.
	 */
	public static enum AdapterVersion {
		V1_10_10,
		V1_12_8,
		V1_13_10,
		V1_14_14
	}
	
	AdapterVersion getVersion();
	
	InterstitialAd2 createFullscreenAd(Activity context, String key,
			String placement);
}
