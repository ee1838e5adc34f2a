/*
 * Records, per promo app, whether its install should earn an award and whether it already has.
 * These states live in one preferences store keyed by the package name joined with the app name.
 * tryToMarkToAward moves an entry to pending, and recordAwardedInstall moves it to awarded and
 * bumps a separate install counter. isAwarded and getPackagesToAward read the states back. A
 * missing key reads as 0, so marking never undoes an award.
 */
package com.mimetra.b.promo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.util.AppLog;
import com.mimetra.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * track promo app installation for award
 *
 */
public class PromoAppInstallationTracker {

	private static final String PREFERENCE_PROMO_AWARD = "app.config.hint.award.packages";

	/**
	 * Stored state values; a missing key reads as 0 through the getInt default, which matches
	 * neither constant.
	 */
	private static final int TO_BE_AWARDED = 1;
	private static final int AWARDED = 2;
	/**
	 * Joins with three underscores, so "com.example.game" and "Puzzle" give
	 * "com.example.game___Puzzle"; the same key is used in both preference stores.
	 */
	private static String buildKey(String packageName, String appName) {
		StringBuilder sb = new StringBuilder();
		sb.append(packageName).append("___").append(appName);
		return sb.toString();
	}
	
	public static void tryToMarkToAward(Activity act, String packageName, String appName) {
	    // When the app metadata disables award on install, nothing is written at all.
	    if (!AppMetaDataHandler.getAppMetaDataFromActivity(act).isAwdInstEnabled) {
	        if (AppLog.debugEnabled)
	            AppLog.info("PromoAppInstallationTracker", "tryToMarkToAward() -- Award install app is disabled, so it does not mark the app to be awarded.");
	        return;
	    }

        SharedPreferences pref = PreferenceUtil.getSettings(act, PREFERENCE_PROMO_AWARD);
        String key = buildKey(packageName, appName);
        int v = pref.getInt(key, 0);
        // Keeps awarded final: an awarded app is not put back to pending, so getPackagesToAward
        // will not list it again.
        if (v == AWARDED) {
            if (AppLog.fileEnabled)
                AppLog.info("PromoAppInstallationTracker", " package:[" + packageName + "] state is STATE_AWARDED, should not mark it STATE_TO_AWARD");
        } else {
            pref.edit().putInt(key, TO_BE_AWARDED).apply();
            if (AppLog.fileEnabled)
                AppLog.info("PromoAppInstallationTracker", " mark package:[" + packageName + "] should to be awarded if installed.");
        }
	}
	
	/**
	 * verify whether the app has been awarded
	 * @param context
	 * @param packageName
	 * @param appName
	 * @return
	 */
	public static boolean isAwarded(Context context, String packageName, String appName) {
		SharedPreferences pref = PreferenceUtil.getSettings(context, PREFERENCE_PROMO_AWARD);
		String key = buildKey(packageName, appName);
		int v = pref.getInt(key, 0);
		if (AppLog.fileEnabled)	AppLog.info("PromoAppInstallationTracker", " package:[" + packageName + "] state is " + v);
		return v == AWARDED;
	}
	
	/**
	 * record a promo app to be an awarded one
	 * @param context
	 * @param packageName
	 * @param appName
	 * @return whether this is the first recorded install of this app
	 *
	 */
	public static boolean recordAwardedInstall(Context context, String packageName, String appName) {
		SharedPreferences pref = PreferenceUtil.getSettings(context, PREFERENCE_PROMO_AWARD);
		String key = buildKey(packageName, appName);
		// Written whatever the previous state, including 0 when the app was never marked.
		pref.edit().putInt(key, AWARDED).apply();
		if (AppLog.debugEnabled)
			AppLog.debug("PromoAppInstallationTracker", " mark package:[" + packageName + "] has been marked : awarded.");		
		
		//check how many times this app been installed
		boolean firstInstall = false;
		// Install counts live in a separate preferences store under the same composite key.
		// Example: the first call reads 0, returns true and stores 1; the next reads 1, returns
		// false and stores 2.
		SharedPreferences installSettings = PreferenceUtil.getSettings(context, "app.config.app.install.count");
		int installedCount = installSettings.getInt(key, 0);
		if (installedCount <= 0) {
			firstInstall = true;
		}
		if (AppLog.debugEnabled)
			AppLog.debug("PromoAppInstallationTracker", " app:[" + packageName + "] has been installed for " + installedCount + " times.");
		
		//increment the install count
		installSettings.edit().putInt(key, ++installedCount).apply();
		
		return firstInstall;
	}
	
	/**
	 * get all the packages that needs to be awarded
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getPackagesToAward(Context context) {
		// Collects the composite keys, not bare package names, of every entry whose state is 1;
		// awarded entries are only logged.
		ArrayList<String> packages = new ArrayList<String>();
		SharedPreferences pref = PreferenceUtil.getSettings(context, PREFERENCE_PROMO_AWARD);
		Map<String, ?> data = pref.getAll();
		
		Set<String> keys = data.keySet();
		for (String k : keys) {
			int v = pref.getInt(k, 0);
			
			if (v == TO_BE_AWARDED) {
				if (AppLog.debugEnabled)
					AppLog.debug("PromoAppInstallationTracker", "package:[" + k + "] need to be awarded.");
				packages.add(k);
			} else if (v == AWARDED){
				if (AppLog.debugEnabled)
					AppLog.debug("PromoAppInstallationTracker", "package:[" + k + "] has been awarded.");
			}
		}
		
		return packages;
	}
	
	
}
