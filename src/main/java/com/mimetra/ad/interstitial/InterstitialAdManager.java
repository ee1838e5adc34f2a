/*
 * Chooses and shows interstitial ads, picking either a house ad (a promo-app dialog) or a
 * monetization ad obtained from the application's interstitial mediator. Static fields hold the
 * config read from app metadata (minimum interval, allowed types) along with counters and flags
 * shared by every call. tryToShowLaunchAd() makes a single launch-time attempt, and showNormalAd()
 * handles later ones. Both pass a LaunchAdTypePojo through the decision helpers and end in
 * requestMonetizationAd() or showPromoHouseAdDialog(). The public show, touch and config methods
 * are synchronized on the class, while init() is not.
 */
package com.mimetra.ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseApplication;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.view.PromoAppDialog;
import com.mimetra.info.AppInfo;
import com.mimetra.util.AppLog;
import com.mimetra.util.FileUtils;
import com.mimetra.util.FlurryHelper;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.SettingsUtil;
import com.mimetra.util.ThreadUtil;

import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InterstitialAdManager
{
    /**
     * Compared directly against the milliseconds returned by getTimeSinceLastAd(), so it acts as a
     * millisecond gap. It stays 0 until init() or updateConfig() loads it, and at 0 every
     * interval-constrained call passes.
     */
    private static long showAdInterval = 0;
    /**
     * Set only by init(). touchNormalAd() reads it to decide whether init() must run first.
     */
    public static boolean initialized = false;
    /**
     * Null until init(), updateConfig() or getAllowedAdType() resolves it from metadata.
     */
    private static AdType allowedAdType = null;
    /**
     * Created on the first getExecutor() call and kept for the life of the process.
     */
    private static ScheduledThreadPoolExecutor executor = null;
    /**
     * Set true on the first launch-ad attempt even if nothing is shown, so there is at most one
     * launch-ad attempt until init() resets it.
     */
    public static volatile boolean isShowLaunchAdCalled = false;
    
    /**
     * Latches to true once more than 15000 ms have passed since the recorded launch time. Nothing
     * in this class sets it back to false, and init() does not either.
     */
    private static boolean passedAppLaunch15Seconds = false;
    /**
     * Counts monetization ads for which the mediator returned a showing instance.
     * decideAdSubType() uses it for the video cadence, and prepareMonetizationAd() uses it for the
     * video backup.
     */
    private static int showMonetizationAdCount = 0;
    /**
     * The value of showMonetizationAdCount when the last video ad was shown. -1 means no video has
     * been shown yet.
     */
    private static int lastVideoMonetizationAdCount = -1;

    
    /**
     * Reads config, records the launch time and resets AdConfig and the launch-ad flag. It is not
     * synchronized; touchNormalAd() calls it lazily when initialized is still false.
     */
    public static void init(Activity activity, BaseApplication app)
    {
        if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager init()");
        
        InterstitialAdManager.showAdInterval = AppMetaDataHandler.getAppMetaData(app).interstitialAdInterval;
        InterstitialAdManager.allowedAdType = resolveAdType(app);
        
        // This launch time is the reference for the 15-second checks in decideAdType() and
        // prepareMonetizationAd().
        AppInfo.recordAppLaunchTime(activity);
        AdConfig.resetAll(activity);
        // Clearing the flag lets tryToShowLaunchAd() make one more launch attempt after each
        // init().
        InterstitialAdManager.isShowLaunchAdCalled = false;
        
        // Set last, so touchNormalAd() treats init() as done only after every step above has run.
        InterstitialAdManager.initialized = true;
    }
    
    /**
     * Refreshes only the interval and the allowed type. The launch time, AdConfig state and the
     * launch-ad flag are left as they are.
     */
    public synchronized static void updateConfig(BaseApplication app)
    {
        InterstitialAdManager.showAdInterval = AppMetaDataHandler.getAppMetaData(app).interstitialAdInterval;
        InterstitialAdManager.allowedAdType = resolveAdType(app);
    }

    /**
     * Maps the two metadata flags onto one type. For example, house enabled and interstitial
     * disabled gives HouseAd, and both disabled gives None. The four branches cover every
     * combination of the two booleans.
     */
    private static AdType resolveAdType(BaseApplication app)
    {
        AdType adType = null;
        
        AppMetaDataBase amd = AppMetaDataHandler.getAppMetaData(app);
        if (amd.isHouseInterstitialEnabled && amd.isInterstitialAdEnabled)
        {
            adType = AdType.All;
        }
        else if (amd.isHouseInterstitialEnabled && !amd.isInterstitialAdEnabled)
        {
            adType = AdType.HouseAd;
        }
        else if (!amd.isHouseInterstitialEnabled && amd.isInterstitialAdEnabled)
        {
            adType = AdType.Monetization;
        }
        else if (!amd.isHouseInterstitialEnabled && !amd.isInterstitialAdEnabled)
        {
            adType = AdType.None;
        }
        
        return adType;
    }
    
    /**
     * Synchronized, so concurrent first calls still create only one executor.
     */
    public synchronized static ScheduledThreadPoolExecutor getExecutor()
    {
        if (executor == null)
        {
        	executor = ThreadUtil.createScheduledExecutor(1, 1, 120, TimeUnit.SECONDS, true);
        }
        
        return executor;
    }
    
    /**
     * Resolves the allowed type lazily, so it works even when neither init() nor updateConfig()
     * has run.
     */
    private static AdType getAllowedAdType(Activity act)
    {
        // The cast in this branch assumes the activity's application is a BaseApplication.
        if (allowedAdType == null)
        {
            allowedAdType = resolveAdType((BaseApplication) act.getApplication());
        }
        
        return allowedAdType;
    }
    
    
    
    /**
     * Used by showNormalAd() when both the specified and the allowed type are All. With no
     * recorded last type, it falls back to the priority draw. After a house ad it picks
     * monetization. Otherwise it asks AdConfig whether a house ad is due and uses one if a promo
     * app loads. A chosen monetization ad is then prepared, and if it is not loaded, the method
     * falls back to a house ad, but only after the first 15 seconds.
     */
    private static LaunchAdTypePojo decideAdType(Activity activity, BaseApplication app, LaunchAdTypePojo oLaunchAdTypePojo)
    {
        // Marks that getPromoAppForWay() was already called in this run, so the fallback below
        // does not call it again.
        boolean promoAppLoaded = false;
        
        // showPromoHouseAdDialog() stores AdType.HouseAd.toString() under this key, so the value
        // is compared against that string below.
        String strLastDisplayedAdType = AdConfig.getPromoAppName(activity);

        if (strLastDisplayedAdType == null)
        {
            oLaunchAdTypePojo = decideAdTypeForLaunch(activity, oLaunchAdTypePojo);
        }
        else // lastShowAdType is not null
        {
            if (strLastDisplayedAdType.equalsIgnoreCase(AdType.HouseAd.toString()))
            {
                oLaunchAdTypePojo.adType = AdType.Monetization;
            }
            else
            {
                AdType adTypeToDisplay = null;
                
                boolean shouldShowHouseAdDialog = AdConfig.shouldShowHouseInterstitial(app, strLastDisplayedAdType);
                if (shouldShowHouseAdDialog)
                {
                    promoAppLoaded = true;
                    
                    PromoApp oPromoApp = PromoAppLoader.getPromoAppForWay(app, 1);
                    
                    if (oPromoApp == null)
                    {
                        adTypeToDisplay = AdType.Monetization;
                    }
                    else // oPromoApp is not null
                    {
                        adTypeToDisplay = AdType.HouseAd;
                        
                        oLaunchAdTypePojo.promoApp = oPromoApp;
                    }
                }
                else // !shouldShowHouseAdDialog
                {
                    adTypeToDisplay = AdType.Monetization;
                }
                
                oLaunchAdTypePojo.adType = adTypeToDisplay;
            }
        }
        
        // The launch flag is false here, so the sub type follows the metadata cadence and may
        // switch to a loaded video ad.
        if (oLaunchAdTypePojo.adType == AdType.Monetization)
        {
            oLaunchAdTypePojo = prepareMonetizationAd(activity, app, false, oLaunchAdTypePojo); 
        }

        if (oLaunchAdTypePojo.adType == AdType.Monetization && 
                oLaunchAdTypePojo.monetizationAdLoaded == false)
        {
            // Monetization ad should be shown, but not loaded, so turn to see 
            // if there's any House Ad existing to show, if yes, show House Ad instead. 
            
            if (oLaunchAdTypePojo.subAdType == AdType.SubAdType.Display)
            {
                FlurryHelper.logSimpleEvent(FlurryHelper.AdEvent.MoneIntstAdDisplayNotReady);
            }
            else if (oLaunchAdTypePojo.subAdType == AdType.SubAdType.Video)
            {
                FlurryHelper.logSimpleEvent(FlurryHelper.AdEvent.MoneIntstAdVideoNotReady);
            }
            

            // Same latch as in prepareMonetizationAd(). It only ever moves from false to true.
            if (passedAppLaunch15Seconds == false)
            {
                passedAppLaunch15Seconds = (System.currentTimeMillis() - AppInfo.getAppLaunchTime(activity)) > 15*1000;
            }
            
            if (passedAppLaunch15Seconds == true)
            {
                PromoApp oPromoApp = null;
             
                if (promoAppLoaded == false)
                {
                    oPromoApp = PromoAppLoader.getPromoAppForWay(app, 1);
                }

                // promoAppLoaded can only be true here if the earlier lookup returned null, since
                // a non-null result would have set HouseAd. So this case means no house ad is
                // available.
                if (promoAppLoaded || oPromoApp == null)
                {
                    oLaunchAdTypePojo.adType = AdType.None;
                    if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.decideAdType(), want to show Monetization Ad, but not loaded, turn to show House Ad Instead. \nBut there's NO House Ad exist, so return InterstitialAdType of None!!");
                }
                    
                // This overrides the None set above whenever the fallback lookup found a promo
                // app.
                if (oPromoApp != null)
                {
                    oLaunchAdTypePojo.adType = AdType.HouseAd;
                    oLaunchAdTypePojo.promoApp = oPromoApp;
                    if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.decideAdType(), want to show Monetization Ad, but not loaded, turn to show House Ad Instead.");
                }
            }
            else
            {
                // Within 15 seconds of launch, an unloaded monetization ad leads to showing
                // nothing rather than a house ad.
                oLaunchAdTypePojo.adType = AdType.None;
                if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.decideAdType(), even though Monetization Ad not loaded, but passedAppLaunch=<15*1000, so still not to show House Ad.");
            }
        }

        if (AppLog.debugEnabled)
        {
            AppLog.info("InterstitialAdManager", "InterstitialAdManager.decideAdType(), "
                    + "adTypeToShow [" + oLaunchAdTypePojo.adType + ", " + oLaunchAdTypePojo.subAdType + "], lastShowAdType [" + strLastDisplayedAdType +
                    "], mPassedAppLaunch_15_Seconds [" + passedAppLaunch15Seconds + "], MonetizaAd-Loaded [" + oLaunchAdTypePojo.monetizationAdLoaded + "]");
        }
        
        return oLaunchAdTypePojo;
    }
    
    /**
     * Picks a house or monetization ad from the top-priority promo app. Priority 2 or lower always
     * gives HouseAd. Priority 3–4 gives HouseAd when nextInt(2) returns 0, a 1-in-2 chance.
     * Priority 5–6 gives HouseAd only when nextInt(3) returns 0, a 1-in-3 chance. Above 6, or with
     * no promo app at all, it gives Monetization. The promo app is attached only when HouseAd
     * wins.
     */
    private static LaunchAdTypePojo decideAdTypeForLaunch(Activity activity, LaunchAdTypePojo oLaunchAdTypePojo)
    {
        PromoApp oPromoApp = PromoAppLoader.getTopPriorityPromoApp(
                (BaseApplication) activity.getApplication(), 
                true, 
                AdConfig.shouldSuppressHouseAdInterstitial(activity), 
                PromoApp.AdRequestPolicy.Check_True);
        
        if (oPromoApp != null)
        {
            // Stays -1 in the log line when no random draw was needed.
            int random = -1;
            
            if (oPromoApp.priority <= 2)
            {
                oLaunchAdTypePojo.adType = AdType.HouseAd;
            }
            else if (oPromoApp.priority <= 4)
            {
                random = (new Random()).nextInt(2);
                
                oLaunchAdTypePojo.adType = (random == 0) ? AdType.HouseAd : AdType.Monetization;
            }
            else if (oPromoApp.priority <= 6)
            {
                random = (new Random()).nextInt(3);
                
                oLaunchAdTypePojo.adType = (random == 0) ? AdType.HouseAd : AdType.Monetization;
            }
            else
            {
                oLaunchAdTypePojo.adType = AdType.Monetization;
            }
             
            if (oLaunchAdTypePojo.adType == AdType.HouseAd)
            {
                oLaunchAdTypePojo.promoApp = oPromoApp;
            }
            
            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.decideAdTypeForLaunch(), " + "the promo-house-app's priority is " + oPromoApp.priority + ", random is " + random);
        }
        else
        {
            // no house app to promote
            oLaunchAdTypePojo.adType = AdType.Monetization;
        }
        
        return oLaunchAdTypePojo;
    }
    
    
    /**
     * Does nothing when only house ads or no ads are allowed, or on the app's first launch.
     * Otherwise it asks the mediator to run its priority tasks. The metadata read here is used
     * only for the log line.
     */
    public synchronized static void touchLaunchAd(Activity activity)
    {
        if (getAllowedAdType(activity) == AdType.HouseAd || getAllowedAdType(activity) == AdType.None)
        {
            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.touchLaunchAd(). allowedAdType - ["+getAllowedAdType(activity)+"]. Do nothing, return.");            
            return;
        }
        
        if (SettingsUtil.isFirstLaunchForApp(activity))
        {
            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.touchLaunchAd(). ----------- " +
                    "First launch of this app, will not show any ad. ");
            
            return;
        }

        AppMetaDataBase ad = AppMetaDataHandler.getAppMetaDataFromActivity(activity);
        
        getAdApplication(activity).getInterstitialMediator().touchPriorityTasks(activity);
        
        if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.touchLaunchAd(). " +
                "----------- isChildrenDirected [" + ad.isCdrDrt + "]");
    }
    
    
    /**
     * Makes at most one launch-ad attempt per init() and returns the type actually shown, or None.
     * Unlike showNormalAd(), it has no interval or network check and no house-ad fallback.
     */
    public synchronized static AdType tryToShowLaunchAd(Activity activity)
    {
        AdType adTypeShown = AdType.None;
        
        AppMetaDataBase ad = AppMetaDataHandler.getAppMetaDataFromActivity(activity);
        
        // This check comes before the flag is tested or set, so a call rejected here does not use
        // up the single launch attempt.
        if(!ad.passTimeGapSinceFirstAppOpenToShowAd(activity))
            return adTypeShown;
        
        if (isShowLaunchAdCalled)
        {
            if (AppLog.fileEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager.tryToShowLaunchAd(). " +
                    "----------- mIsShowLaunchAdCalled already called, do nothing and return.");
            
            return AdType.None;
        }
        
        AdType adTypeToShow;
        
        LaunchAdTypePojo oLaunchAdTypePojo = new LaunchAdTypePojo(AdType.All);
        
        AdType allowedAdType = getAllowedAdType(activity);
        BaseApplication app = (BaseApplication) activity.getApplication();
        
        // For a child-directed app this branch returns None, because isShowLaunchAdCalled was just
        // checked and found false.
        if (AppMetaDataHandler.getAppMetaData(app).isCdrDrt && !isShowLaunchAdCalled)
        {
            adTypeToShow = AdType.None;
        }
        else if (AppMetaDataHandler.getAppMetaData(app).isCdrDrt)
        {
            adTypeToShow = AdType.HouseAd;
        }
        else if (allowedAdType == AdType.All)
        {
            // May attach the promo app that won the priority draw.
            oLaunchAdTypePojo = decideAdTypeForLaunch(activity, oLaunchAdTypePojo);
            adTypeToShow = oLaunchAdTypePojo.adType;
        }
        else
        {
            // When the allowed type is HouseAd, the pojo has no promo app, so
            // showPromoHouseAdDialog() loads one itself.
            adTypeToShow = allowedAdType;
        }
        oLaunchAdTypePojo.adType = adTypeToShow;
        
        // Set before showing, so a failed show still counts as the launch attempt.
        isShowLaunchAdCalled = true;
        
        boolean adShown = false;
        InterstitialAd2 adShowing = null;
        PromoApp promoShown = null;
        
        if (adTypeToShow == AdType.Monetization)
        {
            // Passing true always yields Display. Launch ads skip prepareMonetizationAd(), so
            // there is no loaded check and no video backup here.
            oLaunchAdTypePojo.subAdType = decideAdSubType(app, true);
            
             // The mediator returns null when it could not show an ad. requestMonetizationAd()
             // then leaves the counters unchanged.
             adShowing = requestMonetizationAd(activity, oLaunchAdTypePojo.subAdType);
             
            if (adShowing != null)
            {
                adTypeShown = oLaunchAdTypePojo.adType;
                adShown = true;
            }
        }
        else if (adTypeToShow == AdType.HouseAd)
        {
            promoShown = showPromoHouseAd(activity, oLaunchAdTypePojo.promoApp);
            
            if (promoShown != null)
            {
                adTypeShown = oLaunchAdTypePojo.adType;
                adShown = true;
            }
        }
       
        if (AppLog.fileEnabled)
        {
            String adInstTag = (adShowing == null) ? null : adShowing.getPlacementName();
            
            AppLog.info("InterstitialAdManager", 
                    " ---------------- tryToShowLaunchAd() ---------------- " +
                    "\nlaunchAdTypePojo.mAdType [" + oLaunchAdTypePojo.adType + "]" +
                    ", launchAdTypePojo.mSubAdType [" + oLaunchAdTypePojo.subAdType+ "]" +
                    ",\nmIsShowLaunchAdCalled [" + isShowLaunchAdCalled + "]" +
                    ", isChildrenDirected [" + AppMetaDataHandler.getAppMetaData(app).isCdrDrt + "]" + 
                    ", show-ad-instance-tag [" + adInstTag + "]" +
                    ", show-ad-MonetizationAdSubType [" + (adShowing == null ? null : adShowing.getAdInfo()) + "]" +
                    ", \nPromoApp [" + (promoShown==null ? null:promoShown.name) + "]" +
                    ", Ad Shown [" + adShown + "]");
        }

        // Stays None unless the mediator or the dialog helper returned a non-null result.
        return adTypeShown;
    }

    /**
     * Forwards the normal-ad trigger to the mediator when monetization is allowed, running init()
     * first if needed. The allowed-type check comes before that call and relies on
     * getAllowedAdType() resolving lazily.
     */
    public synchronized static void touchNormalAd(Activity activity)
    {
        if (getAllowedAdType(activity) == AdType.HouseAd || getAllowedAdType(activity) == AdType.None)
        {
            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "touchNormalAd(). allowedAdType - ["+getAllowedAdType(activity)+"]. Do nothing, return.");
            return;
        }
        
        if (InterstitialAdManager.initialized == false)
        {
            init(activity, (BaseApplication) activity.getApplication());
        }

        if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "InterstitialAdManager-------touchNormalAd()    -----------------------   BEGIN --------------------- ");

        getAdApplication(activity).getInterstitialMediator().touchNormalAd(activity);
    }
    
	/**
	 * Applies its gates in this order: first-open time gap, allowed type None, five seconds after
	 * a rewarded video, the optional interval, then a conflict between the allowed and specified
	 * types. Only after that does it decide the type, prepare a monetization ad if needed, and
	 * show it. Any gate that fails returns None without touching the counters.
	 */
	public synchronized static AdType showNormalAd(Activity activity, AdType specifiedAdType, boolean isConstrainedByTimeInterval, String tag) 
	{
		MiscUtil.startDebugTimer("Mgr.showNormalAd");
		
		AdType adTypeShown = AdType.None;
        
        AppMetaDataBase ad = AppMetaDataHandler.getAppMetaDataFromActivity(activity);
        
        if(!ad.passTimeGapSinceFirstAppOpenToShowAd(activity))
            return adTypeShown;

	    AdType allowedAdType = getAllowedAdType(activity);
	    
		if (allowedAdType == AdType.None)
		{
		    if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "-------- {{{ showNormalAd }}} ---------, allowed-Ad-Type [NONE], tag ["+tag+"]");
		    
			return AdType.None;
		}
		
		long interval_ShowAd_SinceLastRewardedVideo = 1000 *5;
		// lastRewardedVideoTime starts at 0, so before any rewarded video the difference is huge
		// and this gate passes.
		long timePassedRewardedVideo = System.currentTimeMillis() - lastRewardedVideoTime;
        if (timePassedRewardedVideo < interval_ShowAd_SinceLastRewardedVideo)
        {
            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "-=-=-=-=-=- {{{ showNormalAd }}} -=-=-=-=-=-, timePassRewardedVideo - false,\n" +
                    "Interval_ShowAd_SinceLastRewardedVideo ["+interval_ShowAd_SinceLastRewardedVideo+"], timePassed ["+timePassedRewardedVideo+"], do nothing");
            
            return AdType.None;
        }
		
		// Stays -1 in the log when the call is not interval-constrained.
		long timePassedEnough = -1;
		
		if (isConstrainedByTimeInterval)
		{
			// should show normal-ad with time-interval constrains
			
		    timePassedEnough = getTimeSinceLastAd(activity); 
	        // Example: with an interval of 60000 and the last interstitial shown 45000 ms ago,
	        // 45000 < 60000, so the call returns None.
	        if(timePassedEnough < showAdInterval)
	        {
	            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "-=-=-=-=-=- {{{ showNormalAd }}} -=-=-=-=-=-, timePassedEnough - false, " +
	                    "showAdInterval ["+showAdInterval+"], timePassed ["+timePassedEnough+"], do nothing");
	            
	            return AdType.None;
	        }
		}
		
		// If AllowedAdType is House-Ad, should NOT show monetization-ad. 
		// .. AllowedAdType is monetization-ad, should NOT show House-Ad
		if ( (allowedAdType == AdType.HouseAd && specifiedAdType == AdType.Monetization) ||
		        (allowedAdType == AdType.Monetization && specifiedAdType == AdType.HouseAd) )
		{
		    // An allowed type of All accepts either specified type. A specified All under a
		    // restricted allowed type falls through and is replaced by that allowed type below.
		    return AdType.None;
		}
		
		// Read here only for the log line. decideAdType() reads it again for its own decision.
		String strLastDisplayedAdType = AdConfig.getPromoAppName(activity);

		// Note: launchAdTypePojo.adType holds the AdType that INTENT to Show! not necessarily successfully shown, but to show
        BaseApplication app = (BaseApplication) activity.getApplication();
        // decideAdType() already ran prepareMonetizationAd() for a monetization choice. This flag
        // stops a second mediator query, which could change the sub type again.
        boolean isMonetizationAdIntstAlreadyPrepared = false;
        
        LaunchAdTypePojo oLaunchAdTypePojo = new LaunchAdTypePojo(AdType.All);
        
		AdType adTypeToShow = AdType.All;
		
		if (specifiedAdType == AdType.All)
		{
			if (allowedAdType == AdType.All)
			{
				// May return None, a HouseAd with its promo app, or a prepared monetization
				// choice.
				oLaunchAdTypePojo = decideAdType(activity, app, oLaunchAdTypePojo);
				
				adTypeToShow = oLaunchAdTypePojo.adType;
				isMonetizationAdIntstAlreadyPrepared = true;
			}
			else
			{
				adTypeToShow = allowedAdType;
			}
		}
		else
		{
			// if NOT All
			
			adTypeToShow = specifiedAdType;
		}
		// Keeps the pojo's type equal to the final choice in every branch, including when the
		// caller named a specific type.
		oLaunchAdTypePojo.adType = adTypeToShow;
		
		if (isMonetizationAdIntstAlreadyPrepared == false && adTypeToShow == AdType.Monetization)
		{
		    // Passes false for the launch flag, so a normal ad follows the metadata cadence. This
		    // path has no house-ad fallback, so an unloaded ad is still requested.
		    oLaunchAdTypePojo = prepareMonetizationAd(activity, app, false, oLaunchAdTypePojo);
		}
		
		boolean adShown = false;
        
		InterstitialAd2 adInstShowing = null;
		PromoApp promoShown = null;

		if (adTypeToShow == AdType.Monetization)
        {
            // The network check applies only to monetization ads. A house-ad dialog is still
            // attempted offline.
            if (NetworkUtil.isNetworkConnected(activity) == false)
            {
                if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "-=-=-=-=-=- {{{ showNormalAd }}} -=-=-=-=-=-, NO internet, do nothing, " +
                        "tag ["+tag+"], adTypeToShow ["+adTypeToShow+"]");
                
                return AdType.None;
            }
           
            adInstShowing = requestMonetizationAd(activity, oLaunchAdTypePojo.subAdType);
            
            if (adInstShowing != null)
            {
                adTypeShown = oLaunchAdTypePojo.adType;
                adShown = true;
            }

        }
        else if (adTypeToShow == AdType.HouseAd)
        {
            // The promo app is null unless decideAdType() chose it, so the dialog helper loads one
            // when needed.
            promoShown = showPromoHouseAd(activity, oLaunchAdTypePojo.promoApp);
            
            if (promoShown != null)
            {
                adTypeShown = oLaunchAdTypePojo.adType;
                adShown = true;
            }
        }
         
        if (AppLog.fileEnabled)
        {
            String adInstTag = adInstShowing == null ? null : adInstShowing.getPlacementName();

            
            // Prefers the sub type reported by the ad actually shown, which can differ from the
            // requested one, for example Video when All was requested.
            String actualSubAdType = "";
            if (adInstShowing != null)
            {
                actualSubAdType = "" + adInstShowing.getAdInfo();
            }
            else
            {
                actualSubAdType = "" + oLaunchAdTypePojo.subAdType;
            }
            
            AppLog.info("InterstitialAdManager", 
                    " ---------------- showNormalAd ---------------- " +
                    "\nallowAdType - ["+allowedAdType+"], last ad type ["+strLastDisplayedAdType+"]" +
                    ", timeInterval ["+isConstrainedByTimeInterval+"], showAdInterval ["+showAdInterval+"], time passed since last ad [" + timePassedEnough + "]," +
                    "\nSpecified-AdType ["+specifiedAdType+"], ad-instance-tag to show ["+adInstTag+"], AdType to show ["+adTypeToShow+"], " +
                    "MonetizationAdSubType ["+actualSubAdType+"]" +
                    ",\nPromoApp ["+ ((promoShown == null) ? null : promoShown.name) +"], PromoApp priority [" + (promoShown == null ? -1 : promoShown.priority) + "]" +
                    ", Ad Shown ["+adShown+"], tag ["+tag+"]");
        }
        
		MiscUtil.logDebugTime("Mgr.showNormalAd");
        
        return adTypeShown;
	}
	
	
	
	
    
    /**
     * Asks the mediator to show an ad of the given sub type and updates the cadence counters.
     * Example: the third ad shown sets showMonetizationAdCount to 3, and if that ad reports Video,
     * lastVideoMonetizationAdCount becomes 3 too.
     */
    private static InterstitialAd2 requestMonetizationAd(Activity activity, AdType.SubAdType subAdType)
    {
        InterstitialAd2 adShowing = getAdApplication(activity).getInterstitialMediator().showAd(activity, subAdType);
        
        if (adShowing != null)
        {
            showMonetizationAdCount ++;
            
            // Compares the shown instance's reported sub type, not the requested one, so a Video
            // ad served for an All request still resets the video cadence.
            if (adShowing.getAdInfo() == AdType.SubAdType.Video)
            {
                lastVideoMonetizationAdCount = showMonetizationAdCount;
            }
        }
        
        return  adShowing;
    }
    
    
    /**
     * Always records the show with AdConfig, because recordShown is passed as true.
     */
    private static PromoApp showPromoHouseAd(Activity activity, PromoApp promoApp)
    {
        return showPromoHouseAdDialog(activity, promoApp, true);
    }
    
    
    /**
     * Shows the dialog for the given promo app, or loads one when it is null. It then updates
     * AdConfig and starts an icon download if the icon file is missing. The dialog's show() is
     * handed to runOnUiThread, while the bookkeeping below runs at once on the calling thread.
     * Exceptions are caught and logged. The method returns the promo app it worked with, or null
     * when none was found.
     */
    private static PromoApp showPromoHouseAdDialog(Activity activity, PromoApp appToPromo, boolean recordShown)
    {
        // From here on, the dialog, the UI-thread post and the AdConfig calls all use the activity
        // returned by MiscUtil.getRootActivity().
        activity = MiscUtil.getRootActivity(activity);
        
        try
        {
            if (appToPromo == null)
            {
                // if appToPromo is null, load one.
                appToPromo = PromoAppLoader.getPromoAppForWay((BaseApplication) activity.getApplication(), 1);
            }

            if (appToPromo != null)
            {
                String fileName = appToPromo.iconFileName;
                
                // The dialog is built on the calling thread. Only its show() call is moved to the
                // UI thread.
                final PromoAppDialog dlg = new PromoAppDialog(activity, appToPromo, false, null);
                
                // Place it in UI thread.
                activity.runOnUiThread(new Runnable(){
                    
                    public void run()
                    {
                        dlg.show();
                    }
                    
                });

                AdConfig.incrementShowInterstitialCount(activity);
                
                // Storing "HouseAd" makes the next decideAdType() call pick monetization.
                AdConfig.setPromoAppName(activity, AdType.HouseAd.toString());
                
                if (recordShown)
                {
                    // When this records the show, the next interval-constrained showNormalAd()
                    // measures its gap from now.
                    AdConfig.recordInterstitialShown(activity, "InterstitialAdManager.popupHouseAdDialog()");
                }
                
                AdConfig.incrementHouseAdCount(activity, appToPromo.packageName);
                
                // Deletes any existing file first, then opens a private output stream in app
                // storage and hands it to the asynchronous download. A failure to open the stream
                // lands in the catch below.
                if (FileUtils.fileExists(activity, fileName) == false)
                {
                    if (AppLog.debugEnabled) AppLog.debug("InterstitialAdManager", "iconFileName - " + fileName + " has not been downloaded. Start downloading now.");
                    
                    activity.deleteFile(fileName);
                    FileOutputStream fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                    NetworkUtil.asyncDownloadFile(appToPromo.iconUrl, fos);
                }
            }
            else
            {
                // no promo app available
                AppLog.warn("InterstitialAdManager", "Passed-in appToPromo is null! Also there's no house ad to promo!");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLog.warn("InterstitialAdManager", e.getMessage());
        }
        
        return appToPromo;
    }
    
 
    /**
     * Milliseconds since the last interstitial recorded by AdConfig, compared against
     * showAdInterval.
     */
    private static long getTimeSinceLastAd(Context context)
    {
        long now = System.currentTimeMillis();

        return now - AdConfig.getLastInterstitialShownTime(context);
    }
    
	/**
	 * The cast throws ClassCastException if the application is not a BaseApplication.
	 */
	private static BaseApplication getAdApplication(Activity activity)
	{
		return (BaseApplication) activity.getApplication();
	}
	
	
	
	
	/**
	 * Carries one decision between the helpers. decideAdType(), decideAdTypeForLaunch() and
	 * prepareMonetizationAd() modify the instance they receive and return it.
	 */
	private static class LaunchAdTypePojo
	{
	    AdType adType;
	    AdType.SubAdType subAdType;
	    
	    boolean monetizationAdLoaded;
	    
	    PromoApp promoApp;
	    
	    
	    LaunchAdTypePojo(AdType adType)
	    {
	        this.adType = adType;
	        
	        // A new decision starts as a Display request that is not yet loaded, until
	        // prepareMonetizationAd() fills in real values.
	        this.subAdType = AdType.SubAdType.Display;
	        
	        this.monetizationAdLoaded = false;
	    }
	    
	}
	
	
	
    /**
     * Sets the sub type and asks the mediator whether that sub type is loaded. If a Display ad is
     * wanted but not loaded, and either an ad was already shown or the 15 seconds have passed, it
     * checks for a loaded Video ad and switches to it. Example: 10 seconds after launch with no
     * ads shown yet, the backup is skipped.
     */
    private static LaunchAdTypePojo prepareMonetizationAd(Activity activity, BaseApplication app, boolean isLaunchAd, LaunchAdTypePojo oLaunchAdTypePojo)
    {
        oLaunchAdTypePojo.subAdType = decideAdSubType(app, isLaunchAd);
        
        oLaunchAdTypePojo.monetizationAdLoaded = app.getInterstitialMediator().isAdLoaded(activity, oLaunchAdTypePojo.subAdType);
        
        if (passedAppLaunch15Seconds == false)
        {
            passedAppLaunch15Seconds = (System.currentTimeMillis() - AppInfo.getAppLaunchTime(activity)) > 15*1000;
        }
        
        if (oLaunchAdTypePojo.subAdType == AdType.SubAdType.Display && oLaunchAdTypePojo.monetizationAdLoaded == false && 
                (showMonetizationAdCount > 0 || 
                 passedAppLaunch15Seconds == true))
        {
            // if AdSubType should show display type, but there's no such inter ad loaded, then check if video type if loaded.
            
            boolean videoOnlyAdLoaded = app.getInterstitialMediator().isAdLoaded(activity, AdType.SubAdType.Video);
            
            if (videoOnlyAdLoaded)
            {
                oLaunchAdTypePojo.subAdType = AdType.SubAdType.Video;
                oLaunchAdTypePojo.monetizationAdLoaded = true;
                
                // The switch is logged only when the video backup is used, not on every check.
                FlurryHelper.logSimpleEvent(FlurryHelper.AdEvent.VideoAdBackupShow);
            }
            
            if (AppLog.debugEnabled) AppLog.info("InterstitialAdManager", "MonetizationAdSubType was [Display], but NO ad loaded, and mShowMonetizationAdCount["+showMonetizationAdCount+"]>0. " +
            		"Now try if VideoOnly ad is loaded ["+videoOnlyAdLoaded+"]");

        }
        
        return oLaunchAdTypePojo;
    }
    
    
    /**
     * Launch ads always get Display. For normal ads, metadata code 0 gives Display and code 1
     * gives All. Codes 2–5 request All once at least N = code − 1 monetization ads have been shown
     * since the last video ad. Example: with code 3 (N = 2), a count of 5 and a last video at 4, 5
     * − 4 < 2 gives Display, while a count of 6 gives All. With no video shown yet, the full count
     * is compared against N.
     */
    private static AdType.SubAdType decideAdSubType(BaseApplication app, boolean isLaunchAd)
    {
        int requestInt = AppMetaDataHandler.getAppMetaData(app).interstitialAdType;
        
        AdType.SubAdType subAdTypeShouldShow = AdType.SubAdType.Display;
        int videoOnlyAdShowEveryInterstitialNum = 0; 
        
        
        if (isLaunchAd)
        {
            subAdTypeShouldShow = AdType.SubAdType.Display;
        }
        else 
        {
            // interstitial ad type configured in the app metadata
            switch (requestInt)
            {
                case 0 :
                    subAdTypeShouldShow = AdType.SubAdType.Display;
                    break;
                    
                case 1 :
                    subAdTypeShouldShow = AdType.SubAdType.All;
                    break;
                    
                case 2 :
                    videoOnlyAdShowEveryInterstitialNum = 1;
                    break;
                    
                case 3 :
                    videoOnlyAdShowEveryInterstitialNum = 2;
                    break;
                
                case 4 :
                    videoOnlyAdShowEveryInterstitialNum = 3;
                    break;
                    
                case 5 :
                    videoOnlyAdShowEveryInterstitialNum = 4;
                    break;
                    
                // Unknown codes also fall back to Display.
                default :
                    subAdTypeShouldShow = AdType.SubAdType.Display;
                    break;
            }
            
            // Only codes 2–5 set a nonzero N, so this block changes nothing for codes 0, 1 or
            // unknown codes.
            if (videoOnlyAdShowEveryInterstitialNum != 0)
            {
                if (lastVideoMonetizationAdCount > -1)
                {
                    if (showMonetizationAdCount - lastVideoMonetizationAdCount >= videoOnlyAdShowEveryInterstitialNum)
                    {
                        subAdTypeShouldShow =  AdType.SubAdType.All;
                    }
                    else 
                    {
                        subAdTypeShouldShow = AdType.SubAdType.Display;
                    }
                }
                else // lastTimeShowVideoMonetizationAd is -1
                {
                    if (showMonetizationAdCount >= videoOnlyAdShowEveryInterstitialNum)
                    {
                        subAdTypeShouldShow =  AdType.SubAdType.All;
                    }
                    else
                    {
                        subAdTypeShouldShow = AdType.SubAdType.Display;
                    }
                }
            }
        }
        
        if (AppLog.debugEnabled)
        {
            AppLog.info("InterstitialAdManager", "decideAdSubTypeShouldShow - " +
            		"isLaunchAd ["+isLaunchAd+"], mShowMonetizationAdCount ["+showMonetizationAdCount+"]" +
            		", mLastTimeShowVideoMonetizationAd ["+lastVideoMonetizationAdCount+"], MonetizationAdSubType ["+subAdTypeShouldShow+"]");
        }
        
        return subAdTypeShouldShow;
    }
    
    /**
     * Holds the time of the last rewarded video. It stays 0 until markRewardedVideoShown() is
     * called, and showNormalAd() reads it for its five-second gate.
     */
    private static long lastRewardedVideoTime = 0;
    /**
     * Calling this makes showNormalAd() return None for the next 5000 ms.
     */
    public static void markRewardedVideoShown()
    {
        lastRewardedVideoTime = System.currentTimeMillis();
    }
}
