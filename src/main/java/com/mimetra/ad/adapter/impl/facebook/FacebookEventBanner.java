/*
 * Loads a Facebook AdView as an AdMob custom-event banner. requestBannerAd checks the API level
 * through FacebookAdapter and sets the child-directed flag from the app metadata. It then takes
 * the placement id from the server parameter, falling back to the configured id, and maps the
 * AdMob size to a Facebook size. It loads only when AdConfig allows another request for this
 * instance's tag; otherwise it reports no fill so that mediation moves on. FacebookBannerForwarder
 * relays the results, and onDestroy releases the view.
 */
package com.mimetra.ad.adapter.impl.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mimetra.ad.AdConfig;
import com.mimetra.ad.AdConfigUtil;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.AppLog;
import com.mimetra.util.MiscUtil;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class FacebookEventBanner implements CustomEventBanner {
	private Context context;
	private AdView adView;

	@Override
	public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParamter, com.google.android.gms.ads.AdSize adSize, MediationAdRequest mediation, Bundle customParameter){
		// Returns without calling the listener at all, so AdMob receives neither a load nor a
		// failure for this request.
		if(context == null || adSize == null){
			return;
		}

		// adView is still null on the first request, or holds the previous request's view;
		// setAdView below replaces it before any load starts.
		FacebookBannerForwarder forwarder = new FacebookBannerForwarder(context, listener, adView);
		forwarder.setMessage(null);

		FacebookAdapter adapter = FacebookAdapter.getInstance(context);
		if(!adapter.isReady()){
			forwarder.setMessage("Android API Level is less than 11, set this admob adapter to no fill to goto next mediation network");
			// The forwarder maps NO_FILL to AdMob code 3, so AdMob treats this case as no fill.
			forwarder.onError(null, AdError.NO_FILL);
			return;
		}

		Activity activity = MiscUtil.getCurrentActivity(context);
		// This value holds only when mediation is null; otherwise applyChildDirected overwrites it
		// before the load.
		if(activity != null && AppMetaDataHandler.getAppMetaDataFromActivity(activity).isCdrDrtOa){
			AdSettings.setIsChildDirected(true);
		}else{
			AdSettings.setIsChildDirected(false);
		}

		// The context must be stored before selectAdSize runs, because selectAdSize and dpToPx
		// read this field.
		this.context = context;

		String adId = AdConfigUtil.extractSuffix(serverParamter);

		// A null suffix from the server parameter falls back to the banner id held in AdConfig.
		if(adId == null){
			adId = AdConfig.getFbBannerId(context);
		}

		AppLog.info("FacebookEventBanner", "requestBannerAd(). Facebook AD, ad_id ["+adId+"], serverParameter ["+serverParamter+"]");

		AdSize facebookAdSize = selectAdSize(adSize);
		// An unmatched size still loads, as a full-width banner 50 dp high.
		if(facebookAdSize == null){
			String error = "The input ad size " + adSize.toString() + " is not supported at this moment. Set facebookAdSize to BANNER_HEIGHT_50";
			facebookAdSize = AdSize.BANNER_HEIGHT_50;
			AppLog.warn("FacebookEventBanner", error);
		}

		// The allowance is tracked per banner tag, and the request is recorded only after loadAd,
		// so the denied branch records nothing.
		if(AdConfig.isFbBannerRequestAllowed(context, getBannerTag())) {
			adView = new AdView(context, adId, facebookAdSize);

			forwarder.setAdView(adView);

			applyChildDirected(mediation);

			adView.setAdListener(forwarder);

			adView.loadAd();
			AdConfig.recordFbBannerRequest(context, getBannerTag());
		}else{// requested too frequently: report no fill so that AdMob goes on to the next mediation network
			forwarder.setMessage("request Facebook AD too frequently, manully set 'no fill' to go to next mediation");
			forwarder.onError(null, AdError.NO_FILL);
		}
	}

	@Override
	public void onDestroy(){
        // Only the most recently created view is destroyed.
        if(adView != null){
            adView.destroy();
        }
    }

	@Override
	public void onPause(){

    }

	@Override
	public void onResume(){
		
	}

	/**
	 * Compares sizes in pixels, converting each Facebook dp value with dpToPx. The checks run in
	 * order and a later match overwrites an earlier one. For example, at density 2.0 a full-width
	 * AdMob size 100 px high matches a Facebook height of 50 dp.
	 */
	private AdSize selectAdSize(com.google.android.gms.ads.AdSize adSize){
		int adSizeWidth = adSize.getWidth();
		int adSizeHeight = adSize.getHeight();

		int px_w = adSize.getWidthInPixels(context);
		int px_h = adSize.getHeightInPixels(context);

		AdSize facebookAdSize = null;

		if(adSize.getWidthInPixels(context) == dpToPx(context, AdSize.BANNER_320_50.getWidth())
				&& adSize.getHeightInPixels(context) == dpToPx(context, AdSize.BANNER_320_50.getHeight())){
			facebookAdSize = AdSize.BANNER_320_50;
		}

		if(adSize.isFullWidth() && adSize.getHeightInPixels(context) == dpToPx(context, AdSize.BANNER_HEIGHT_50.getHeight())){
			facebookAdSize = AdSize.BANNER_HEIGHT_50;
		}

		if(adSize.isFullWidth() && adSize.getHeightInPixels(context) == dpToPx(context, AdSize.BANNER_HEIGHT_90.getHeight())){
			facebookAdSize = AdSize.BANNER_HEIGHT_90;
		}

		// The else branch logs whenever the rectangle check fails, including after an earlier
		// match and when no size matched, in which case the result is null.
		if(adSize.isFullWidth() && adSize.getHeightInPixels(context) == dpToPx(context, AdSize.RECTANGLE_HEIGHT_250.getHeight())){
			facebookAdSize = AdSize.RECTANGLE_HEIGHT_250;
		}else{
			String log = "facebookAdSize ["+facebookAdSize+"], AdSize width ["+adSizeWidth+"], height ["+adSizeHeight
					+"], widthPx ["+px_w+"], heightPx ["+px_h+"], ";

			AppLog.info("FacebookEventBanner", log);
		}

		return facebookAdSize;
	}

    private int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension returns a float, and the cast truncates it: 33 dp at density 1.33 gives
        // 43.89, so 43 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                displayMetrics);
        return px;
    }

	private void applyChildDirected(MediationAdRequest mediation){
		if(mediation != null) {
			int childDirected = mediation.taggedForChildDirectedTreatment();

			// Any value other than 1, unspecified included, clears the flag. A null request leaves
			// the metadata-based setting unchanged.
			if (childDirected == 1) {
				AdSettings.setIsChildDirected(true);
			} else {
				AdSettings.setIsChildDirected(false);
			}
		}
	}

	private String bannerTag;
	/**
	 * The counter is static and shared by all instances; each instance takes one number on its
	 * first call and keeps it. For example, the first banner becomes "Facebook Banner Tag 1" and
	 * the next becomes "... 2".
	 */
	private static int tagCounter = 1;

	private String getBannerTag(){
		if(bannerTag == null){
			bannerTag = "Facebook Banner Tag "+tagCounter;
			tagCounter++;
		}

		return bannerTag;
	}
}
