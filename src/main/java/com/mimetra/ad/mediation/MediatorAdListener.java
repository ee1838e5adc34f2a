package com.mimetra.ad.mediation;

import com.mimetra.ad.interstitial.InterstitialAd2;

/**
 * Event callbacks for an InterstitialAd2; each gets the ad concerned, and the failure callbacks
 * also get an error text.
 */
public interface MediatorAdListener {
	
	void onAdLoaded3(InterstitialAd2 ad);
	
	void onAdLoadFailed(InterstitialAd2 ad, String errorInfo);
	
	void onAdShown(InterstitialAd2 ad);
	
	void onAdShowFailed(InterstitialAd2 ad, String errorInfo);
	
	void onAdClosed3(InterstitialAd2 ad);
	
	void onAdClicked(InterstitialAd2 ad);
	
	void onAdImpression(InterstitialAd2 ad);
	
	MediationTask getAdTask();
	
}
