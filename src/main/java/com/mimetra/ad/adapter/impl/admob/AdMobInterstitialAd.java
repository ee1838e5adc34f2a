/*
 * Runs a fullscreen AdMob interstitial through BaseInterstitialAd's createAd, loadAd and showAd
 * steps. createAd makes a fresh SDK object. loadAd builds the request, adds the families extras
 * when the metadata flags isCdrDrt, sets the unit id and listener, starts loading and bumps
 * loadCount. isEnabled allows only one load until destroy resets the counter. SDK callbacks go
 * through the inner listener to the base report methods, with failures split into no fill and
 * everything else.
 */
package com.mimetra.ad.adapter.impl.admob;

import android.app.Activity;
import android.os.Bundle;

import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.BaseInterstitialAd;
import com.mimetra.ad.interstitial.InterstitialAd2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob fullscreen ad
 */

class AdMobInterstitialAd extends BaseInterstitialAd {

	/**
	 * Created in createAd, so each request gets a fresh SDK object.
	 */
	private InterstitialAd interstitial;
	/**
	 * Number of loads since the last reset
	 */
	private int loadCount;
	
	/**
	 * interstitial stays null until createAd runs, and until then isLoaded and isLoading return
	 * false.
	 */
	AdMobInterstitialAd(Activity context, String key, String keywords) {
		super(context, key, keywords);
	}
	
	@Override
	protected void createAd(Activity context, String unitId) {
		// The unitId argument is not used here; the unit id is applied in loadAd from the
		// inherited adUnitId field.
		interstitial = new InterstitialAd(context);
	}

    @Override
	protected void loadAd(Activity context, InterstitialAd2.AutoShowMode toShow) {
        AdRequest.Builder builder = new AdRequest.Builder();

		// Requires the application to be a BaseApplication, otherwise the cast throws
		// ClassCastException.
		BaseApplication application = (BaseApplication) context.getApplication();
		AppMetaDataBase metaData = AppMetaDataHandler.getAppMetaData(application);

        // Sets both the network extras flag and the builder's families flag together.
        if (metaData.isCdrDrt) {
			Bundle extras = new Bundle();
			extras.putBoolean("is_designed_for_families", true);
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).setIsDesignedForFamilies(true);
        }
        AdRequest adRequest = builder.build();
        interstitial.setAdUnitId(adUnitId);
        // The listener is attached before loadAd so that the load result callbacks reach
        // AdMobListener.
        interstitial.setAdListener(new AdMobListener());
        interstitial.loadAd(adRequest);
		// Counted when a request is issued, not when it succeeds, so a failed load also turns
		// isEnabled off.
		loadCount++;
    }

	@Override
	protected void showAd(Activity context) {
		// Requires createAd to have run first; with interstitial still null this throws
		// NullPointerException.
		interstitial.show();
		
	}

	@Override
	public synchronized boolean isLoaded() {
		return interstitial != null && interstitial.isLoaded();
    }

	@Override
    public synchronized boolean isLoading() {
    	return interstitial != null && interstitial.isLoading();
    }

	/**
	 * With loadCount 0 this returns true; after one loadAd it is 1 and returns false until destroy
	 * sets it back to 0.
	 */
	@Override
	public boolean isEnabled() {
		// Limit AdMob interstitial ads loading when its counter reaches a given
		// number
		if (loadCount < 1) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void destroy() {
		// Only clears the load counter; the SDK object and its listener are left as they are.
		loadCount = 0;
	}
	
	@Override
	public AdType.SubAdType getAdInfo() {
		return AdType.SubAdType.Display;
	}

	/**
	 * Inner class, so each callback reports on the enclosing ad instance.
	 */
	private class AdMobListener extends AdListener {
    	@Override
        public void onAdLoaded() {
    		reportAdLoaded();
        }

		@Override
        public void onAdOpened() {
			reportAdOpened();
        }

        @Override
        public synchronized void onAdLeftApplication() {
        	reportAdLeftApplication();
        }
        
        @Override
        public synchronized void onAdClosed() {
        	AdMobInterstitialAd.this.reportAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int error) {
        	// NO_FILL maps to FailedNoFill and any other code to FailedOthers, each passed with
        	// the readable name.
        	if (error == AdRequest.ERROR_CODE_NO_FILL) {
        		reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedNoFill, errorCodeName(error));
        	} else {
        		reportAdFailedToLoad(InterstitialAd2.AdFailType.FailedOthers, errorCodeName(error));
        	}
        }
        
        /**
         * Maps the four known codes to their names, and any other value to "NA"; for example,
         * ERROR_CODE_NETWORK_ERROR gives "ERROR_CODE_NETWORK_ERROR".
         */
        private String errorCodeName(int error) {
        	String errorName = "NA";
        	if (error == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
        		errorName = "ERROR_CODE_INTERNAL_ERROR";
        	} else if (error == AdRequest.ERROR_CODE_INVALID_REQUEST) {
        		errorName = "ERROR_CODE_INVALID_REQUEST";
        	} else if (error == AdRequest.ERROR_CODE_NETWORK_ERROR) {
        		errorName = "ERROR_CODE_NETWORK_ERROR";	
        	} else if (error == AdRequest.ERROR_CODE_NO_FILL) {
        		errorName = "ERROR_CODE_NO_FILL";
        	}
        	return errorName;
        }
    }
}
