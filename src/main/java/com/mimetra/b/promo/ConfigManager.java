/*
 * Reads AdMob banner settings from the "app.config.preference" preferences and picks a banner id.
 * The id_new_1 key is preferred over the older id key, and the first id that passes a
 * minimum-length check is returned. The result is null when the banner flag is off, when neither
 * id passes, or on an exception.
 */
package com.mimetra.b.promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.AppLog;
import com.mimetra.util.PreferenceUtil;

public class ConfigManager {
	private static String getBannerId(Context context) {
		SharedPreferences preferences = PreferenceUtil.getSettings(context, "app.config.preference");
		// When the enable flag is off, null is returned whatever id is stored.
		boolean bannerFlag = preferences.getBoolean("ad.admob.banner.enable", false);
		String bannerId = null;
		if (bannerFlag) {
			bannerId = preferences.getString("ad.admob.banner.id", null);
			if (AppLog.debugEnabled)
				AppLog.debug("AppConfig.ConfigManager", "Config of admob banner id is " + bannerId);
		}
		return bannerId;
	}

	private static String getBannerIdNew1(Context context) {
		SharedPreferences preferences = PreferenceUtil.getSettings(context, "app.config.preference");
		boolean bannerFlag = preferences.getBoolean("ad.admob.banner.enable", false);
		String bannerId = null;
		if (bannerFlag) {
			bannerId = preferences.getString("ad.admob.banner.id_new_1", null);
			if (AppLog.debugEnabled)
				AppLog.debug("AppConfig.ConfigManager", "Config of admob banner id (new1) is " + bannerId);
		}
		return bannerId;
    }
    
    public static boolean isAdmobBannerEnabled(Context context){
        SharedPreferences preferences = PreferenceUtil.getSettings(context, "app.config.preference");
        boolean bannerFlag = preferences.getBoolean("ad.admob.banner.enable", false);
		if (AppLog.debugEnabled)
			AppLog.debug("AppConfig.ConfigManager", "Config of admob banner enable is " + bannerFlag);
		return bannerFlag;
    }

    /**
     * The context is not used. null and strings shorter than 3 characters are invalid, so "ab"
     * fails and "abc" passes; only the null case logs a warning.
     */
    public static boolean isInterstitialIdValid(Context context, String interstitialId){
    	boolean valid = false;
    	if(interstitialId == null) {
    		AppLog.warn("AppConfig.ConfigManager", "In checking, the admob interstitial id is NULL!");
    	} else if (interstitialId.length() < 3) {
    		valid = false;
    	} else {
	        valid = true;
	        if(AppLog.debugEnabled){
	        	AppLog.debug("AppConfig.ConfigManager", "The admob interstitial id is " + interstitialId);
	        }
    	}
        return valid;
    }

    /**
     * Get valid banner ID according to the remote config of admob banner settings.
     */
	public static String getValidBannerId(Context context) {
		// Gets its result in order: the enable flag, then the id_new_1 id, then the older id, each
		// checked with isInterstitialIdValid. The finally block logs on every path, including the
		// early returns and the exception path.
		String bannerId = null;
		boolean enable = false;
		boolean bannerIdNew = false;
		boolean bannerIdOld = false;
		try {
			enable = isAdmobBannerEnabled(context);
			if (enable) {
				bannerId = getBannerIdNew1(context);
				bannerIdNew = isInterstitialIdValid(context, bannerId);
				if (bannerIdNew) {
					return bannerId;
				} else {
					bannerId = getBannerId(context);
					bannerIdOld = isInterstitialIdValid(context, bannerId);
					if (bannerIdOld) {
						return bannerId;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("AppConfig.ConfigManager", e.getMessage());
			return null;
		}finally{
			AppLog.info("AppConfig.ConfigManager", 
					"Admob banner config, remote: enable - " + enable
					+", valid - "+(bannerIdNew||bannerIdOld)
					+", banner id - " + ((bannerIdNew||bannerIdOld) ? bannerId : null));
		}
		// Reached when the banner is disabled or neither id is valid.
		return null;

	}
}
