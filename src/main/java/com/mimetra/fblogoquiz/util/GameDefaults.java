/*
 * Fills the app metadata fields inherited from AppMetaDataBase with fixed starting values. These
 * cover ad and house-ad switches, several flags and ad timing. The constructor calls init straight
 * away, so the fields hold these values as soon as the object exists.
 */
package com.mimetra.fblogoquiz.util;

import android.content.Context;

import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.BaseApplication;

public class GameDefaults extends AppMetaDataBase {

	/**
	 * The application object is passed to init as its Context.
	 */
	public	GameDefaults(BaseApplication app) {
		init(app);
	}

	@Override
	public void init(Context ctx) {
		isPaused			= false;
		disableRemoteConfig	= false;
		isLoading			= false;

		isWhiteApp			= false;
		
		isCdrDrt			= true;
		isCdrDrtOa			= true;
		
		isBannerAdEnabled	= true;
		isHouseBannerEnabled				= true;
		
		isInterstitialAdEnabled				= true;
		isHouseInterstitialEnabled			= true;
		
		isInadtEnabled		= false;
		isHouseBubble2ndEnabled			= true;
		
		isVideoAdEnabled			= false;
		isUnityVideoAdEnabled			= true;
		
		isNativeAdEnabled	= false;
		
		isAwdInstEnabled	= false;
		
		flagU				= false;
		flagV				= false;
		flagW				= true;
		isOguryEnabled		= true;
		flagS				= false;
		flagX				= false;
		flagY				= false;

		flagA				= false;
		flagZ				= false;
		flagB				= true;
		flagC				= false;

		timeGapShowAd			= 60;
		// Stored in milliseconds: 40 * 1000 gives 40000.
		interstitialAdInterval	= 40 * 1000;				//- 40 sec

		daemonTaskType			= 0;
		
		counterI			= - 2;
	}

}
