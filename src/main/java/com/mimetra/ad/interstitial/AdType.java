package com.mimetra.ad.interstitial;

/**
 * HouseAd and Monetization are concrete ad kinds; All leaves the choice open and None means show
 * nothing.
 */
public enum AdType
{
    HouseAd,
    Monetization,
    All,
    None;
    
    /**
     * Display is the default subtype.
     */
    public enum SubAdType  // be used only for monetization ads
    {
        Display, // Default 
        Video,
        All;
    }
}
