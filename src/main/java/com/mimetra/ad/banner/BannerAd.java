package com.mimetra.ad.banner;

import android.view.ViewGroup;

/**
 * Banner ad unit
 */
public interface BannerAd {
	/**
	 * Get the ad view to be added into the activity layout.
	 */
	ViewGroup getView();
	
	
	/**
	 * Resume the ad view with its activity.
	 */
    public void resume();
    
    /**
     * Pause the ad view with its activity.
     */
    public void pause();
    
    
    /**
     * Destroy this ad unit.
     */
    public void destroy();
}
