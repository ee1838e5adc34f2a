/*
 * Relays Facebook AdView callbacks to an AdMob custom-event banner listener. Load errors become
 * AdMob integer error codes, and a successful load reports the AdView held in the adView field. A
 * click is reported as a click followed by an open. FacebookEventBanner creates the forwarder
 * before its AdView exists and injects the view later through setAdView; message is an extra note
 * that appears only in the error log.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.mimetra.util.AppLog;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class FacebookBannerForwarder implements AdListener{
	private CustomEventBannerListener listener;
	private AdView adView;
	private String message;
	String tag = "FacebookEventBannerForwarder";
	
	public FacebookBannerForwarder(Context context, CustomEventBannerListener listener, AdView adView){
		this.listener = listener;
		this.adView = adView;
	}

	public void setAdView(AdView adView) {
		this.adView = adView;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// A null error is allowed and is logged as "null".
		String errorStr = error == null ? "null" : error.getErrorMessage();
		AppLog.info(tag, "onError(). error ["+errorStr+"], message ["+message+"]");
        // Errors are compared by identity against the AdError constants, and any error that
        // matches none of them, NO_FILL included, keeps code 3. For example, NETWORK_ERROR sends
        // onAdFailedToLoad(2), and LOAD_TOO_FREQUENTLY sends 1.
        int errorCode = 3;

		if (error == null) {
			errorCode = 3;// AdRequest.ERROR_CODE_NO_FILL
		}else if(error == AdError.INTERNAL_ERROR || error == AdError.SERVER_ERROR){
            errorCode = 0;// AdRequest.ERROR_CODE_INTERNAL_ERROR
        }else if(error == AdError.LOAD_TOO_FREQUENTLY){
            errorCode = 1;// AdRequest.ERROR_CODE_INVALID_REQUEST
        }else if(error == AdError.NETWORK_ERROR){
            errorCode = 2;// AdRequest.ERROR_CODE_NETWORK_ERROR;
        }

		listener.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		AppLog.info(tag, "onAdLoaded().");
		// Passes the adView field, so setAdView must have run before the SDK reports the load.
		listener.onAdLoaded(adView);
	}

	@Override
	public void onAdClicked(Ad ad) {
		AppLog.info(tag, "onAdClicked().");
		// AdMob receives the open immediately after the click, because Facebook sends no separate
		// open event here.
		listener.onAdClicked();
		listener.onAdOpened();
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		
	}
}
