package com.mimetra.ad.adapter.listener;

/**
 * A listener interface used to notify the lifecycle of interstitial and rewarded ad.
 *
 */
public interface LifecycleListener {
	/**
	 * callback to indicate the ad is loaded successfully
	 * 
	 * @param rewarded
	 */
	void load(final boolean rewarded);

	/**
	 * Takes the same rewarded flag as load, separating rewarded video from interstitial events.
	 */
	void show(final boolean rewarded);
	void hide(final boolean rewarded);
	
    void onPause();
    void onResume();
}
