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
	 * Load the ad.
	 */
    public void load();
    
    /**
     * show the ad view.
     */
    public void show();
    
    
    /**
     * Destroy this ad unit.
     */
    public void destroy();
}
