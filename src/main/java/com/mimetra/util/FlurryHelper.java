/*
 * Resolves the Flurry analytics API key for the running app and wraps the FlurryAgent session and
 * event calls. Two static tables, filled when the class loads, map a package name or a numeric app
 * id to a key. getApiKey checks the package table first, falls back to the app id table, and
 * caches the result in a shared static field. Both event-logging methods catch every Throwable, so
 * an analytics failure never reaches the caller.
 */
package com.mimetra.util;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.mimetra.info.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class FlurryHelper {
	
	static String logTag = "FlurryUtil";
	/**
	 * Cached key shared by all callers. Null means it is not yet resolved, and the empty string
	 * means the lookup already failed; once either is set, later calls return it without looking
	 * again.
	 */
	private static String apiKey = null;
	
	static HashMap<Integer, String> apiKeysByAppId = null;
	/**
	 * Keyed by the exact string from getPackageName. Some packages share one key, such as
	 * app.promo and the entry above it.
	 */
	static HashMap<String, String> apiKeysByPackage = new HashMap<String, String>();

	static {

		apiKeysByPackage.put("com.mimetra.logoquiz", "YOUR_FLURRY_API_KEY_01");
		apiKeysByPackage.put("com.mimetra.logoquiz.free", "YOUR_FLURRY_API_KEY_02");
        apiKeysByPackage.put("logo.quiz.car.game.free", "YOUR_FLURRY_API_KEY_03");
        apiKeysByPackage.put("com.fesdra.logoquiz.football.plus", "YOUR_FLURRY_API_KEY_04");
        apiKeysByPackage.put("com.mimetra.fblogoquiz", "YOUR_FLURRY_API_KEY_05");


        apiKeysByPackage.put("car.logo.quiz.game.free", "YOUR_FLURRY_API_KEY_06");
        apiKeysByPackage.put("com.fesdra.logoquiz.ussport", "YOUR_FLURRY_API_KEY_07");
        apiKeysByPackage.put("whats.the.word", "YOUR_FLURRY_API_KEY_08");
        apiKeysByPackage.put("four.pics.one.word.whats.the.word.g4pics1word", "YOUR_FLURRY_API_KEY_09");
        apiKeysByPackage.put("four.pics.one.word.whats.the.word.f4pics1word", "YOUR_FLURRY_API_KEY_10");
        apiKeysByPackage.put("four.pics.one.word.whats.the.word.a4pics1word", "YOUR_FLURRY_API_KEY_11");
        apiKeysByPackage.put("icomania.icon.pop.quiz", "YOUR_FLURRY_API_KEY_12");
        apiKeysByPackage.put("guess.the.brand.logo.quiz.icomania", "YOUR_FLURRY_API_KEY_13");
        apiKeysByPackage.put("four.pics.one.word.b4pics1word.logo.quiz", "YOUR_FLURRY_API_KEY_14");
        apiKeysByPackage.put("com.joidlab.weaponfight.free", "YOUR_FLURRY_API_KEY_15");
        apiKeysByPackage.put("com.mimetra.nationflagquiz", "YOUR_FLURRY_API_KEY_16");
        apiKeysByPackage.put("riddle.me.that.riddles.logo.quiz.icomania", "YOUR_FLURRY_API_KEY_17");
        
        apiKeysByPackage.put("icomania.logoquiz.a4pics1word.b4pics1song.colormania.sudoku", "YOUR_FLURRY_API_KEY_18");
        apiKeysByPackage.put("logo.quiz.icomania.guess.the.brand.a4pics1song", "YOUR_FLURRY_API_KEY_19");
        apiKeysByPackage.put("fourpics1song.a4pics1song.logo.quiz.a4pics1movie.icomania.sudoku", "YOUR_FLURRY_API_KEY_20");
    
        apiKeysByPackage.put("car.logoquiz.flappybird.logosquiz.icomania.sudoku.car.game", "YOUR_FLURRY_API_KEY_21");
        apiKeysByPackage.put("app.promo", "YOUR_FLURRY_API_KEY_21");
        apiKeysByPackage.put("guess.the.shadow.play.shadow.quiz.icomania.logoquiz.sudoku", "YOUR_FLURRY_API_KEY_22");
        
        apiKeysByPackage.put("game2048.a2048game.logoquiz.number.puzzle.quiz.twozerofoureight", "YOUR_FLURRY_API_KEY_23");
        apiKeysByPackage.put("test.zcc.googleplay.service.tq", "YOUR_FLURRY_API_KEY_23");
        
        apiKeysByPackage.put("guess.the.brand.logo.quiz.logos.game", "YOUR_FLURRY_API_KEY_24");
        apiKeysByPackage.put("guess.the.brand.logo.quiz.logos.game.tt", "YOUR_FLURRY_API_KEY_24");
        
        apiKeysByPackage.put("game2048.b2048game.twozerofoureight2048.game", "YOUR_FLURRY_API_KEY_25");
        
        apiKeysByPackage.put("game2048.c2048game.twozerofoureight2048.c204820482048.c2048score.flappy2048.free", "YOUR_FLURRY_API_KEY_26");
        

    }
	
	static {
		// Fallback table keyed by the id that AppInfo.getAppId returns. It is read only when the
		// package name has no entry, so a package entry always wins over an id entry.
		apiKeysByAppId = new HashMap<Integer, String>();
		apiKeysByAppId.put(12, "YOUR_FLURRY_API_KEY_25");
		apiKeysByAppId.put(16, "YOUR_FLURRY_API_KEY_27");
		apiKeysByAppId.put(18, "YOUR_FLURRY_API_KEY_28");
		apiKeysByAppId.put(19, "YOUR_FLURRY_API_KEY_29");
		apiKeysByAppId.put(20, "YOUR_FLURRY_API_KEY_30");
		apiKeysByAppId.put(21, "YOUR_FLURRY_API_KEY_31");
		apiKeysByAppId.put(22, "YOUR_FLURRY_API_KEY_32");
		apiKeysByAppId.put(23, "YOUR_FLURRY_API_KEY_33");
		apiKeysByAppId.put(24, "YOUR_FLURRY_API_KEY_34");
		apiKeysByAppId.put(25, "YOUR_FLURRY_API_KEY_35");
		apiKeysByAppId.put(26, "YOUR_FLURRY_API_KEY_36");
		apiKeysByAppId.put(27, "YOUR_FLURRY_API_KEY_37");
		apiKeysByAppId.put(28, "YOUR_FLURRY_API_KEY_38");
		apiKeysByAppId.put(29, "YOUR_FLURRY_API_KEY_39");
		apiKeysByAppId.put(30, "YOUR_FLURRY_API_KEY_40");
		apiKeysByAppId.put(31, "YOUR_FLURRY_API_KEY_41");
		apiKeysByAppId.put(32, "YOUR_FLURRY_API_KEY_42");
	}
	
	
	public static String getApiKey(Activity activity) {
		if ((apiKey == null)) {
			
			String packageName = activity.getPackageName();
			
			apiKey = apiKeysByPackage.get(packageName);
			
			if (apiKey == null) {
				
				Integer appId = AppInfo.getAppId(activity);
				
				apiKey = apiKeysByAppId.get(appId);
				if (apiKey == null) {
					
					
					// Storing the empty string instead of null stops later calls from repeating
					// the lookup and this error log. Flurry then receives an empty key.
					AppLog.error(logTag, "no Flurry API Key for package: " + packageName);
					
					apiKey = "";
				}

			}
		}

		return apiKey;
	}

 	
	public static void startSession(Activity activity) {
		// The first session start fills the key cache, using whichever activity gets here first.
		FlurryAgent.onStartSession(activity, getApiKey(activity));
	}
	
	public static void endSession(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}
	

	/**
	 * Events reach Flurry under the constant's name() value, so renaming a constant changes the
	 * event name recorded in reports.
	 */
	public enum AdEvent {
		
		HsAdPromoDialogShow,
		HsAdPromoDialogClick,
		HsAdExitDialogShow,
		HsAdExitDialogClick,
		HsAdMoreDialogShow,
		HsAdMoreDialogClick,
		HsAdInstalled1st,
		HsAdInstalledManyTime,
		HsAdInFreeCoinsShow,
		HsAdInFreeCoinsClick,
		HsAdPromoBubbleShow,
		HsAdPromoBubbleClick,
		HsAdAsNewInSetting,
		HsAdIconPicNotReady,
		HsAdBannerShow,
		HsAdBannerClick,
		
		HsAdMoreListShow,
		HsAdMoreListClick,
		HsAdMoreListPlay,
		
		UnityAdShow,
		VideoAdBackupShow,
		RewardVideoAdNotReady,
		
		MoneIntstAdDisplayNotReady,
		MoneIntstAdVideoNotReady,
		
		
		VisitPrivacyPolicy,
		
		
		OguryAdShow
;
		
		
		
	}
	
	public static void logHouseAd(String eventType, String promoApp) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			
			// A non-null result from AppInfo.resolvePromoApp replaces the argument. Otherwise the
			// raw argument is sent as promo_app, even when it is null.
			String resolvedPromoApp = AppInfo.resolvePromoApp(promoApp);
			if (resolvedPromoApp != null) promoApp = resolvedPromoApp;
			
			params.put("promo_app", promoApp);
			
			if (AppLog.debugEnabled) AppLog.info(logTag, "logEventHouseAd, EventType[" + eventType + "], promo_app [" + promoApp + "]");
			
			
			FlurryAgent.logEvent(eventType, params);
			
			
		}  catch (Throwable ex) {
			// Any error from resolving or logging, including runtime errors, is only printed and
			// logged, so the ad flow that called this continues.
			ex.printStackTrace();
			AppLog.error(logTag, ex.getLocalizedMessage());
		}
	}
	
	public static void logHouseAd(AdEvent eventType, String promoApp) {
		logHouseAd(eventType.name(), promoApp);
	}
	
	/**
	 * Logs the event with no parameters. A null eventType fails inside the try and is only logged.
	 */
	public static void logSimpleEvent(AdEvent eventType) {
		try {
			if (AppLog.debugEnabled) AppLog.info(logTag, "logSimpleEvent, EventType[" + eventType.name() + "]");
			FlurryAgent.logEvent(eventType.name());
		}  catch (Throwable ex) {
			ex.printStackTrace();
			AppLog.error(logTag, ex.getLocalizedMessage());
		}
	}
	
}
