/*
 * Callbacks for an ad's request, load, load failure, no-fill, show, click and close events, each
 * receiving the InterstitialAd2 involved, plus getAdTask for the owning MediationTask.
 */
package com.mimetra.ad.mediation;

import com.mimetra.ad.interstitial.InterstitialAd2;

public interface MediatorAdListener {
	
	void onAdLoaded(InterstitialAd2 ad);
	
	void onAdLoadFailed(InterstitialAd2 ad, String errorInfo);
	
	void onAdShown(InterstitialAd2 ad);
	
	void onAdFailedNoFill(InterstitialAd2 ad, String errorInfo);
	
	void onAdClicked(InterstitialAd2 ad);
	
	void onAdClosed(InterstitialAd2 ad);
	
	void onAdRequested(InterstitialAd2 ad);
	
	MediationTask getAdTask();
	
}
