/*
 * Reads and writes user settings and launch counters in SharedPreferences. Open counts, the rated
 * flag, the award day and the install day live in permanent_settings, and the popup flag lives in
 * temporary_settings. The vibrate and sound switches live in a separate file named after the
 * package, so clearing one store leaves the others intact.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsUtil {

	
	public static int getTimesOpenApp(Context context) {
		
		SharedPreferences settings = PreferenceUtil.getPermanentSettings(context);
		
		int count = settings.getInt("times_open_app", 0);
		
		if (AppLog.debugEnabled) AppLog.info("SettingsCommonUtil", "times_open_app count: " + count);
		
		return count;
		
	}
	
	public static void incrementTimesOpenApp(Context context) {
		SharedPreferences settings = PreferenceUtil.getPermanentSettings(context);
		// A missing count reads as 0, so the first call stores 1.
		int count = settings.getInt("times_open_app", 0) + 1;
		if (AppLog.debugEnabled) AppLog.info("SettingsCommonUtil", "open_app count " + count);
		settings.edit().putInt("times_open_app", count).apply();
	}
	
	public static void incrementTimesOpenLauncher(Context context) {
		SharedPreferences settings = PreferenceUtil.getPermanentSettings(context);
		int count = settings.getInt("times_open_launcher_activity", 0) + 1;
		if (AppLog.debugEnabled) AppLog.info("SettingsCommonUtil", "times_open_launcher_activity count " + count);
		settings.edit().putInt("times_open_launcher_activity", count).apply();
	}
	
	public static boolean isFirstLaunchForApp(Context context) {
		
		boolean ret = false;
		
		int openAppTimes = getTimesOpenApp(context);
		
		if (AppLog.debugEnabled) AppLog.info("SettingsCommonUtil", "isFirstLaunchForApp, openAppTimes " + openAppTimes);
		
		// True only when the stored count is exactly 1. Before the first incrementTimesOpenApp the
		// count is 0 and this returns false, and from the second increment on it is 2 or more.
		if (openAppTimes == 1) {
			
			ret = true;
			
		}
		
		return ret;
		
	}
	
	public static boolean isVibrateEnabled(Context context) {
		

		// Reads the package-named file, not permanent_settings. Vibration stays off until
		// setVibrateEnabled(true) is called.
		SharedPreferences mGameSettings = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		
		boolean enabled = mGameSettings.getBoolean("vibrate_enable", false);
		
		return enabled;
		
	}

	public static void setVibrateEnabled(Context context, boolean enabled) {
		

		SharedPreferences mGameSettings = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mGameSettings.edit();
		
		mEditor.putBoolean("vibrate_enable", enabled).apply();
		
	}

	public static boolean isSoundEnabled(Context context) {
		

		SharedPreferences mGameSettings = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		
		// Sound counts as on when it has never been set.
		boolean enabled = mGameSettings.getBoolean("sound_enable", true);
		
		return enabled;
		
	}

	public static void setSoundEnabled(Context context, boolean enabled) {
		

		SharedPreferences mGameSettings = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mGameSettings.edit();
		
		mEditor.putBoolean("sound_enable", enabled).apply();
		
	}
	

	public static boolean isAppRated(Context context) {
		SharedPreferences mGameSettings = PreferenceUtil.getPermanentSettings(context);
		
		// A never-written flag reads as not rated.
		boolean rated = mGameSettings.getBoolean("app_rated", false);
		
		if (AppLog.debugEnabled) AppLog.debug("SettingsCommonUtil",	"get app rated: " + rated);
		
		return rated;
		
	}
	
	public static void setAppRated(Context context, boolean appRated) {
		
		SharedPreferences mGameSettings = PreferenceUtil.getPermanentSettings(context);
		mGameSettings.edit().putBoolean("app_rated", appRated).apply();
		
		if (AppLog.debugEnabled) AppLog.debug("SettingsCommonUtil",	"set app rated: " + appRated);
		
	}
	
	
	public static void setPopupAdOrPromo(Context context, boolean enable) {
		// Written to temporary_settings, unlike the other flags in this class.
		SharedPreferences mGameSettings = PreferenceUtil.getTemporarySettings(context);
		mGameSettings.edit().putBoolean("popup_ad_or_promo", enable).apply();
		
		if (AppLog.debugEnabled) AppLog.debug("SettingsCommonUtil",	"set popup_ad_or_promo:" + enable);
		
	}
	
	
	public static String getLastAwardDay(Context context) {
		
		String lastAwardDay ="";
		SharedPreferences mGameSettings = PreferenceUtil.getPermanentSettings(context);
		// Returns the empty string, not null, when no award day is stored.
		lastAwardDay = mGameSettings.getString("last_award_day_1", "");
		
		return lastAwardDay;
	}
	
	
	
	public static String getInstallAppDay(Context context) {
		
		SharedPreferences mGameSettings = PreferenceUtil.getPermanentSettings(context);	
		// Null means no install day has been recorded yet.
		String installAppDay = mGameSettings.getString("install_app_day", null);
		
		return installAppDay;
	}
	
	
	public static void setInstallAppDay(Context context, String day) {
		SharedPreferences mGameSettings = PreferenceUtil.getPermanentSettings(context);	
		String mDay = mGameSettings.getString("install_app_day", null);
		// The first write wins: later calls leave the stored day unchanged, so the earliest
		// recorded day is kept.
		if(mDay == null){

			mGameSettings.edit().putString("install_app_day", day).apply();
		}

	}
	
	
	
	
	
}
