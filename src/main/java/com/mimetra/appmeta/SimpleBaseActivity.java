/*
 * An abstract Activity base that forwards every lifecycle callback to BaseActivityHelper and adds
 * banner, interstitial and install-award handling on top, all bypassed when isAdSkipped() returns
 * true. Subclasses supply the banner and house-ad view ids and the interstitial decisions.
 * handleAd() decides whether to place or hide the banner. onResume, onPause and onDestroy resume,
 * pause and remove it only when both displayBannerAd() and the metadata banner flag are true.
 * onStart shifts the static banner flags, which every subclass instance shares, then checks for
 * awarded installs and may show an interstitial.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.AdsKeeper;
import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.PromoManager;
import com.mimetra.ad.interstitial.AdType;
import com.mimetra.ad.interstitial.InterstitialAdManager;
import com.mimetra.b.promo.PromoAppInstallationTracker;
import com.mimetra.b.promo.PromoAppLoader;
import com.mimetra.appmeta.promo.model.PromoApp;
import com.mimetra.drawable.ImageUtil;
import com.mimetra.util.AppLog;
import com.mimetra.util.FlurryHelper;
import com.mimetra.util.MiscUtil;
import com.mimetra.util.SettingsUtil;

import java.util.ArrayList;

public abstract class SimpleBaseActivity extends Activity {

    final static String LOGTAG = "SimpleBaseActivity";
	/**
	 * Shared by all subclasses; each onStart overwrites it with the starting activity's
	 * displayBannerAd() result.
	 */
	static boolean bannerEnabled = false;
	/**
	 * Holds the banner choice of the previously started activity, because onStart copies
	 * bannerEnabled here before overwriting it; placeAd hands it to AdsKeeper. At class load it
	 * takes the initial false of bannerEnabled.
	 */
	static boolean previousBannerEnabled = SimpleBaseActivity.bannerEnabled;
	
	/**
	 * Assigned only by hideBannerAdView, so it stays null until a banner has been hidden.
	 */
	View mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppLog.debugEnabled) AppLog.info(LOGTAG, "onCreate() - " + getClass().getSimpleName());
		
		// The platform requires requestWindowFeature before any content view is set, so this runs
		// in onCreate ahead of a subclass's setContentView that follows super.onCreate.
		if(this.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

        if(!this.isAdSkipped()) {
		    BaseActivityHelper.onActivityCreate(this, savedInstanceState);
        }
	}

    /**
     * If there is a such need that the activity will NOT work on ad and analytics of any kind,
     * just override it and returns true, then this method only does activity creation on super layer.
     */
    protected boolean isAdSkipped() {
        return false;
    }
	protected boolean isFullscreen() {
		return true;
	}
	
	/**
	 * Id of the banner container; handleAd does nothing at all when the current layout lacks it.
	 */
	abstract protected int getAdViewId();
    abstract protected int getHouseAdViewId();
	protected boolean displayBannerAd() {
		return true;
	}
	abstract protected boolean shouldShowInterstitial();
    abstract protected boolean isInterstitialBlocked();

	protected void placeAd() {
        // Passes the previous activity's banner choice, the current metadata banner flag and a
        // caller tag used for logging.
        AdsKeeper.putAdsHere(this, getAdViewId(), 1, getHouseAdViewId(), previousBannerEnabled, AppMetaDataHandler.getAppMetaDataFromActivity(this).isBannerAdEnabled, "placeAd(), "+this.getClass().getSimpleName());
	}

	protected void handleAd() {
		// Layouts without a view matching getAdViewId() get no banner handling at all.
		if(this.findViewById(getAdViewId()) == null){
			if(AppLog.debugEnabled) AppLog.info(LOGTAG, "handleAd() -- No View match getAdViewId(), do NOTHING.");
			return;
		}
		
        // The ad layer is workable if either of the ad flags is enabled.
        boolean adShowable = AppMetaDataHandler.getAppMetaDataFromActivity(this).isBannerAdEnabled || AppMetaDataHandler.getAppMetaDataFromActivity(this).isInterstitialAdEnabled;
        if(AppLog.debugEnabled) {
        	AppLog.info(LOGTAG, "handleAd(), adShowable is "+adShowable+", displayBannerAd() - "+this.displayBannerAd());
        }
		// Only the case where both conditions hold places an ad; the other two branches both hide
		// the view. For example, with displayBannerAd() true, banner off and interstitial on,
		// adShowable is true, so placeAd runs and receives isBannerAdEnabled false.
		if(displayBannerAd() && adShowable) {
			this.placeAd();
		} else if(displayBannerAd() && !adShowable) {
			//targeting no display...
			hideBannerAdView();
		} else {
			//targeting no display...
			hideBannerAdView();
		}
	}

	private void hideBannerAdView() {
		// Looked up again here, so the view is hidden whenever it exists, whoever calls this
		// method.
		mAdView = this.findViewById(getAdViewId());
		if(mAdView != null){
			mAdView.setVisibility(View.GONE);
		}
		
		if(AppLog.debugEnabled) AppLog.info(LOGTAG, "hideBannerAdView() mAdView - " + mAdView);
	}
	
	@Override
	protected void onResume() {
		if(AppLog.debugEnabled) AppLog.info(LOGTAG, "onResume() - " + this.getClass().getSimpleName());
		super.onResume();

        if(!this.isAdSkipped()) {
		    BaseActivityHelper.onActivityResume(this);

			// Only isBannerAdEnabled is checked here, not isInterstitialAdEnabled as in handleAd.
			if(this.displayBannerAd() && AppMetaDataHandler.getAppMetaDataFromActivity(this).isBannerAdEnabled){
				// The view is put back into its container before the banner is resumed, so the
				// resume acts on an attached view.
				AdsKeeper.addViewToContainer(this, getAdViewId(), getHouseAdViewId(), "onResume(), "+this.getClass().getSimpleName());
				//resume the banner.
				AdsKeeper.onResumeBannerAd(this, getAdViewId());
			}
			// Reset on every resume that is not ad-skipped.
			SettingsUtil.setPopupAdOrPromo(this, false);
		}

	}

	@Override
	protected void onPause() {
		if(AppLog.debugEnabled) AppLog.info(LOGTAG, "onPause() - " + this.getClass().getSimpleName());
		super.onPause();
        if(!this.isAdSkipped()) {
		    BaseActivityHelper.onActivityPause(this);
            if(this.displayBannerAd() && AppMetaDataHandler.getAppMetaDataFromActivity(this).isBannerAdEnabled){
                //pause the banner.
                AdsKeeper.onPauseBannerAd(this, getAdViewId());
            }
        }
	}

	
	@Override
	protected void onStart() {
		if(AppLog.debugEnabled) AppLog.info(LOGTAG, "onStart() - " + this.getClass().getSimpleName());
		super.onStart();
        if(!this.isAdSkipped()) {
		    BaseActivityHelper.onActivityStart(this);
    
		    // Must come before the next line; in the other order both flags would hold the current
		    // activity's value.
		    previousBannerEnabled = bannerEnabled;
		    bannerEnabled = this.displayBannerAd();
    
		    // The award check runs before the interstitial, so onAppInstalled callbacks fire
		    // before any interstitial is shown.
		    this.checkAwardHintForDownloadApp();
		    // true makes the interstitial step skip when the application still reports this
		    // activity as current.
		    this.workOnInterstitialAd(true);
		}
	}
	
	@Override
	protected void onStop() {
		if(AppLog.debugEnabled) AppLog.info(LOGTAG, "onStop() - " + this.getClass().getSimpleName());
		super.onStop();
        if(!this.isAdSkipped()) {
		    BaseActivityHelper.onActivityStop(this);
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        if(!this.isAdSkipped()) {
		    // The helper is told of the focus change before the platform callback runs.
		    BaseActivityHelper.onActivityVisibility(this, hasFocus);
		    super.onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(AppLog.debugEnabled) {
			AppLog.info(LOGTAG, "onDestroy() - "+this.getClass().getSimpleName());
		}
		super.onDestroy();

        if(!this.isAdSkipped()) {
		
		    BaseActivityHelper.onActivityDestroy(this);

			// Same condition as in onResume and onPause, so removal matches the banner that was
			// resumed and paused.
			if(this.displayBannerAd() && AppMetaDataHandler.getAppMetaDataFromActivity(this).isBannerAdEnabled) {
				AdsKeeper.removeBannerAd(this, this.getAdViewId());
			}

		    View rootView = findViewById(AppResourceIds.ViewIds.root_view);
		    if(AppLog.debugEnabled) {
                AppLog.debug(LOGTAG, "root view is : " + rootView);
            }
		    // shouldRecycleRootView() decides whether the root view found under
		    // AppResourceIds.ViewIds.root_view is recycled; by default it is not.
		    ImageUtil.recycleRootView(rootView, shouldRecycleRootView());
		}
	}
	
	@Override
	public void onBackPressed() {
        if(!this.isAdSkipped()) {
		    // When an ad is ready, super.onBackPressed is not called, so the activity stays. When
		    // isAdSkipped() is true, only the platform call runs.
		    if( AdsLifecycler.getInstance().isAdReady(this) ){
			    //Had chance to show AD
		    }else{
			    //No AD.
			    super.onBackPressed();
		    }
		} else {
		    super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Override to return true so that onDestroy asks ImageUtil to recycle the root view.
	 */
	protected boolean shouldRecycleRootView() {
		return false;
	}

    /**
     * Called by checkAwardHintForDownloadApp once for each listed package that is installed.
     * firstTimeInstall is true only when the tracker reports no earlier award, and applyAward is
     * false when no promo app matches the package.
     */
    abstract protected void onAppInstalled(boolean firstTimeInstall, String customizedAwardMessage, boolean applyAward);
	private void checkAwardHintForDownloadApp() {
		// Skipped entirely when the metadata award-install flag is off.
		if(!AppMetaDataHandler.getAppMetaDataFromActivity(this).isAwdInstEnabled) {
			if(AppLog.debugEnabled) AppLog.info(LOGTAG, "checkAwardHintForDownloadApp() -- Award install app is disabled, so it does not check the app to be awarded.");
			return;
		}
		try {
			//check if any of the package to be awarded is installed
			final ArrayList<String> packagesToAward = PromoAppInstallationTracker.getPackagesToAward(this);
			if( packagesToAward != null && packagesToAward.size() > 0 ) {
				for(String packNameAndAward : packagesToAward) {
					// Each entry has the form package___award; "pkg.a___bonus" gives packName
					// "pkg.a" and award "bonus". An entry without the separator makes array[1]
					// throw, and the catch below then ends the loop for the remaining entries.
					final String[] array = packNameAndAward.split("___");
					final String packName = array[0];
					final String customizedAward = array[1];
					
					if(MiscUtil.isPackageInstalled(this, packName)) {
						
						// just installed
						final boolean neverAwarded = PromoAppInstallationTracker.recordAwardedInstall(this, packName, customizedAward);

                        final PromoApp promoApp = PromoAppLoader.findPromoAppByPackage((BaseApplication)this.getApplication(), packName);
                        boolean applyAward = (promoApp != null) ? promoApp.isInstalled() : false;

                        if(neverAwarded) {
                            // The first award and repeat awards log different house-ad events
                            // before notifying the subclass.
                            FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdInstalled1st, packName);
                            this.onAppInstalled(true, customizedAward, applyAward);
                        } else {
                            FlurryHelper.logHouseAd(FlurryHelper.AdEvent.HsAdInstalledManyTime, packName);
                            this.onAppInstalled(false, customizedAward, applyAward);
                        }
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error(LOGTAG, e.toString());
		}
	}

    protected boolean canWorkOnInterstitial() {
        // Subclasses can override this to add more conditions; by default it is the negation of
        // isInterstitialBlocked().
        return isInterstitialBlocked() ? false : true;
    }

    protected void workOnInterstitialAd(boolean checkSameActivity) {
        final AppMetaDataBase appMetaData = AppMetaDataHandler.getAppMetaDataFromActivity(this);
        // White apps never reach touchNormalAd or any interstitial display.
        if(appMetaData.isWhiteApp) {
            if(AppLog.debugEnabled) {
                AppLog.info(LOGTAG, "workOnInterstitialAd() isWhiteApp - true. Not work on interstitial ad");
            }
            return;
        }

        // Runs for every non-white app before the same-activity and blocking checks, so it happens
        // even when no interstitial follows.
        InterstitialAdManager.touchNormalAd(this);

        final BaseApplication app = (BaseApplication)this.getApplication();
        final boolean isPreviousActivityTheSameAsThis = app.isCurrentActivity(this);
        if(AppLog.debugEnabled) {
        	int possibleDisplayAdOnThisActivity = (checkSameActivity && isPreviousActivityTheSameAsThis) ? 0 : 1;
        	AppLog.info(LOGTAG, "workOnInterstitialAd, isPreviousActivityTheSameAsThis (" + this.getClass().getSimpleName() + ") - " + isPreviousActivityTheSameAsThis + ", checkSameActivity - " + checkSameActivity
        			+ ", will "+ (possibleDisplayAdOnThisActivity == 1 ? "" : "NOT ") + "work on interstitial ad!");
        }

        // With checkSameActivity false, the same-activity check is ignored. With true, as onStart
        // passes, the interstitial is considered only if the application does not report this
        // activity as current. canWorkOnInterstitial() and shouldShowInterstitial() must both also
        // agree.
        if((!checkSameActivity || !isPreviousActivityTheSameAsThis) && canWorkOnInterstitial()) {
            if(shouldShowInterstitial()) {
                InterstitialAdManager.showNormalAd(this, AdType.All, true, "SimpleBaseActivity.workOnInterstitialAd");
            }
        }
    }

    /**
     * A public method taking a View, as the platform needs for a layout's android:onClick
     * attribute; it hands the click to PromoManager.
     */
    public void onClickHouseBannerAd(View v) {
    	if(AppLog.debugEnabled){
    		AppLog.debug(LOGTAG, "promo the house ad -- " + PromoManager.clickUrl);
    	}
    	PromoManager.getInstance().openClickUrl(this);
    }
}
