/*
 * Opens the app's private SharedPreferences files by name: permanent_settings, temporary_settings,
 * or any file whose name the caller passes as key. Each call asks the Context and keeps no
 * reference.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	public static SharedPreferences getPermanentSettings(
			Context context) {

		return context.getSharedPreferences("permanent_settings", Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getTemporarySettings(
			Context context) {

		return context.getSharedPreferences("temporary_settings", Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getSettings(
			Context context, String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}
	
}
