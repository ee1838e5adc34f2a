/*
 * Reads string values from the preference store named "GlobalSettings_Pref_Tag".
 */
package com.mimetra.info;

import android.content.Context;

import com.mimetra.AppResourceIds.LayoutIds;
import com.mimetra.util.PreferenceUtil;

public class SharedPrefs {
	static boolean promoChecked = false;
    static boolean promoDismissed = false;
	static boolean prefsInitialized = false;
	static public final int promoDialogId = LayoutIds.dialog_promo_app_wtw;

	/**
	 * Only marks the preferences as initialized and does nothing else.
	 */
	private static void initPrefs(Context context) {
		prefsInitialized = true;
	}

	/**
	 * Returns the value stored under key, or null when that key is absent.
	 */
	public static String getPref(Context context, String key) {
		if (!prefsInitialized) {
			initPrefs(context);
		}
		return PreferenceUtil.getSettings(context, "GlobalSettings_Pref_Tag").getString(key, null);
	}
}
