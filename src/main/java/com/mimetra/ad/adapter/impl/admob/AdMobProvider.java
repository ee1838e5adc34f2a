/*
 * Singleton AdFactory for AdMob. Its lifecycle callbacks do nothing and back presses are never
 * consumed. Fullscreen ads are handed to AdMobInterstitialAd, which does not load at construction.
 * Banners are built here and start loading before they are returned.
 */
package com.mimetra.ad.adapter.impl.admob;

import android.app.Activity;
import android.os.Bundle;

import com.mimetra.ad.adapter.AdFactory;
import com.mimetra.ad.banner.BannerAd;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob ad factory
 */
public class AdMobProvider implements AdFactory {
	private static AdMobProvider instance;

	private AdMobProvider() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	synchronized public static AdMobProvider getInstance() {
		if (instance == null) {
			instance = new AdMobProvider();
		}
		return instance;
	}

	@Override
	public void onCreate(Activity context) {
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}
	
	@Override
	public void onStop(Activity context) {
	}

	@Override
	public void onDestroy(Activity context) {
	}

	@Override
	public void onRestart(Activity context) {
	}

	@Override
	public boolean onBackPressed(Activity context) {
		return false;
	}
	
	@Override
	public void onStart(Activity context) {
	}

	@Override
	public InterstitialAd2 createFullscreenAd(Activity context, String key,
			String keywords) {
		// The third argument is forwarded as keywords to the ad's base class.
		return new AdMobInterstitialAd(context, key, keywords);
	}

	@Override
	public BannerAd createBannerAd(Activity context, String key) {
		
		// SMART_BANNER lets the SDK size the banner to the screen width.
		return buildBannerAd(context, key, AdSize.SMART_BANNER);
	}

	/**
	 * Unit id and size are set before loadAd, and loading starts before the caller attaches the
	 * view. The families extras follow the same isCdrDrt rule as the interstitial, but the
	 * metadata here is read from the Activity, not the Application.
	 */
	private BannerAd buildBannerAd(Activity context, String key, AdSize adSize) {
		AdView adView = new AdView(context);
		AdRequest.Builder builder = new AdRequest.Builder();
		adView.setAdUnitId(key);
		adView.setAdSize(adSize);
		AppMetaDataBase metaData = AppMetaDataHandler.getAppMetaDataFromActivity(context);
		if (metaData.isCdrDrt) {
			Bundle extras = new Bundle();
			extras.putBoolean("is_designed_for_families", true);
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).setIsDesignedForFamilies(true);
		}
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);

		return new AdMobBannerAd(adView);
	}
}
