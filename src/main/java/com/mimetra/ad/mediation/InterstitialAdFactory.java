/*
 * Builds the concrete InterstitialAd2 for an AdInstance and is called by AdInstance.getAdInterface
 * the first time an ad is needed. It branches on the instance's network, takes the id that belongs
 * to the tag from AdConfig, and then asks an adapter held by the BaseApplication to create the
 * full-screen ad. It reaches that application by casting activity.getApplication(). It returns
 * null when the network matches none of the six NETWORK_ constants, or when an ADMOB or FAN tag
 * matches none of that network's three tags.
 */
package com.mimetra.ad.mediation;

import android.app.Activity;

import com.mimetra.ad.AdConfig;
import com.mimetra.ad.adapter.AdFactory;
import com.mimetra.ad.adapter.BannerAdapter;
import com.mimetra.ad.adapter.FullAdapter;
import com.mimetra.ad.adapter.InterstitialAdapter;
import com.mimetra.ad.adapter.RewardedAdapter;
import com.mimetra.ad.adapter.VersionedAdapter;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.util.AppLog;

/**
 * Factory class for creating the specfic ad instance. <br/>
 * 
 * It relies on the adapter(e.g.: facebook, admob) libary.  
 * 
 */
class InterstitialAdFactory {
	
	/**
	 * adDef.network and adDef.instanceTag must be non-null, because equalsIgnoreCase is called on
	 * both of them.
	 */
	static InterstitialAd2 createInterstitialAd(Activity activity, AdInstance adDef) {
		InterstitialAd2 r = null;
		
		if (AppLog.debugEnabled) {
			AppLog.info("InterstitialAdFactory", "Get InterstitialAdInterface for instace [" + adDef.instanceTag + "]");
		}
		
		if (adDef.network.equalsIgnoreCase(AdInstance.NETWORK_ADMOB)) {
			String adUnitId = null;
			String instanceTag = adDef.instanceTag;
			if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_ADMOB_1)) {
				// Admob ad instance 1
				adUnitId = AdConfig.getAdmobInterstitial1Id(activity);
			} else if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_ADMOB_2)) {
				// Admob ad instance 2
				adUnitId = AdConfig.getAdmobInterstitial2Id(activity);
			} else if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_ADMOB_3)) {
				// Admob ad instance 3
				adUnitId = AdConfig.getAdmobInterstitial3Id(activity);
			} else {
				// An ADMOB instance with an unrecognised tag returns null before any adapter is
				// fetched, so AdInstance.getAdInterface keeps its field null and calls here again
				// next time.
				return r;
			}
			
			// All three ADMOB tags share the single AdFactory from the application; only the unit
			// id passed in distinguishes them.
			AdFactory admobAdapter = getAdFactory(activity);
			r = admobAdapter.createFullscreenAd(activity, instanceTag, adUnitId);
			
		} else if (adDef.network.equalsIgnoreCase(AdInstance.NETWORK_FAN)) {
			String adUnitId = null;
			String instanceTag = adDef.instanceTag;
			if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_FAN_1)) {
				// Facebook ad instance 1
				adUnitId = AdConfig.getFbInterstitial1Id(activity);
			} else if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_FAN_2)) {
				// Facebook ad instance 2
				adUnitId = AdConfig.getFbInterstitial2Id(activity);
			} else if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_FAN_3)) {
				// Facebook ad instance 3
				adUnitId = AdConfig.getFbInterstitial3Id(activity);
			} else {
				return r;
			}
			
			// The FAN branch takes its adapter from the application's getVideoAdapter, by way of
			// getInterstitialAdapter.
			InterstitialAdapter fbAdapter = getInterstitialAdapter(activity);
			r = fbAdapter.createFullscreenAd(activity, instanceTag, adUnitId);
			
		} else if (adDef.network.equalsIgnoreCase(AdInstance.NETWORK_APPODEAL)) {
			String adUnitId = null;
			String instanceTag = adDef.instanceTag;
			if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_APPODEAL_1)) {
				// In the APPODEAL, OGURY, HEYZAP and UNITY_ADS branches an unrecognised tag is not
				// rejected: adUnitId stays null and the adapter still receives the call.
				adUnitId = AdConfig.getAppodealAppKey(activity);
			}
			
			// Each single-tag network has its own application-held adapter, reached through one of
			// the private helpers below.
			VersionedAdapter appoAdapter = getVersionedAdapter(activity);
			r = appoAdapter.createFullscreenAd(activity, instanceTag, adUnitId);
			
		} else if (adDef.network.equalsIgnoreCase(AdInstance.NETWORK_OGURY)) {
			String adUnitId = null;
			String instanceTag = adDef.instanceTag;
			if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_OGURY_1)) {
				adUnitId = AdConfig.getOgurySdkKey(activity);
			}
			
			RewardedAdapter oguryAdapter = getOguryAdapter(activity);
			r = oguryAdapter.createFullscreenAd(activity, instanceTag, adUnitId);
			
		} else if (adDef.network.equalsIgnoreCase(AdInstance.NETWORK_HEYZAP)) {
			String adUnitId = null;
			String instanceTag = adDef.instanceTag;
			if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_HEYZAP_1)) {
				adUnitId = AdConfig.getHeyzapPublisherId(activity);
			}
			
			BannerAdapter heyzapAdapter = getBannerAdapter(activity);
			r = heyzapAdapter.createFullscreenAd(activity, instanceTag, adUnitId);
			
		} else if (adDef.network.equalsIgnoreCase(AdInstance.NETWORK_UNITY_ADS)) {
			String adUnitId = null;
			String instanceTag = adDef.instanceTag;
			if (instanceTag.equalsIgnoreCase(AdInstance.INSTANCE_TAG_UNITY_VA_1)) {
				adUnitId = AdConfig.getUnityAdsGameId(activity);
			}
			
			FullAdapter unityVaAdapter = getFullAdapter(activity);
			r = unityVaAdapter.createFullscreenAd(activity, instanceTag, adUnitId);
			
		}
		
		return r;
	}
	
	/**
	 * Each helper casts the activity's Application to BaseApplication, so the app must run with
	 * that application class or a ClassCastException is thrown.
	 */
	private static InterstitialAdapter getInterstitialAdapter(Activity activity) {
		BaseApplication appCtx = (BaseApplication) activity.getApplication();
		return appCtx.getVideoAdapter();
	}
	
	private static VersionedAdapter getVersionedAdapter(Activity activity) {
		BaseApplication appCtx = (BaseApplication) activity.getApplication();
		return appCtx.getVersionedAdapter();
	}
	
	private static RewardedAdapter getOguryAdapter(Activity activity) {
		BaseApplication appCtx = (BaseApplication) activity.getApplication();
		return appCtx.getOguryAdapter();
	}
	
	private static BannerAdapter getBannerAdapter(Activity activity) {
		BaseApplication appCtx = (BaseApplication) activity.getApplication();
		return appCtx.getBannerAdapter();
	}
	
	private static AdFactory getAdFactory(Activity activity) {
		BaseApplication appCtx = (BaseApplication) activity.getApplication();
		return appCtx.getAdFactory();
	}
	
	/**
	 * Returns the application's rewarded adapter typed as FullAdapter; only the UNITY_ADS branch
	 * uses it.
	 */
	private static FullAdapter getFullAdapter(Activity activity) {
		BaseApplication appCtx = (BaseApplication) activity.getApplication();
		return appCtx.getRewardedAdapter();
	}
	
}
