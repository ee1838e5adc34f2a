package com.mimetra.ad.adapter.listener;

import com.mimetra.ad.interstitial.InterstitialAdManager;

/**
 * default ad life-cycle listener implementation. For rewarded ads it marks the
 * rewarded video as shown, then hands over to the sub class.
 *
 */
public abstract class BaseLifecycleListener implements LifecycleListener {
 
    /**
     * Pause and resume do nothing by default; subclasses may override them.
     */
    @Override
    public void onPause() {
    }
    @Override
    public void onResume() {
    }
    
    /**
     * Final so the rewarded bookkeeping always runs; subclasses react only through doLoad.
     */
    @Override
    public final void load(final boolean rewarded){
    	if (rewarded) {
    		InterstitialAdManager.markRewardedVideoShown();
    	}
    	doLoad();
	};
	
	@Override
	public final void show(final boolean rewarded) {
		// The rewarded video is marked as shown on load, show and hide alike, always before the
		// subclass hook runs.
		if (rewarded) {
    		InterstitialAdManager.markRewardedVideoShown();
    	}
    	doShow();
	}
	
	@Override
	public final void hide(final boolean rewarded) {
		if (rewarded) {
    		InterstitialAdManager.markRewardedVideoShown();
    	}
    	doHide();
	}
	
    /**
     * child class decides the reaction for each lifecycle event
     */
    public abstract void doLoad();
    public abstract void doShow();
    public abstract void doHide();
}
