/*
 * Persists two boolean switches, vibrate and sound, in a private SharedPreferences file named
 * after the app's package. Getters default to true, so an unset switch counts as enabled.
 */
package com.mimetra.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsCommonUtil {
	/*
	 * 震动开关
	 */
	static final String VIBRATE_ENABLE="vibrate_enable";
	
	/*
	 * 音效开关
	 */
	static final String SOUND_ENABLE="sound_enable";
	
	/*
	 * common utility function to get vibrate switch status
	 */
	public static boolean isVibrateEnable(Context context) {
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// by default, vibrate is enable
		return share.getBoolean(VIBRATE_ENABLE, true);
	}
	
	public static void setVibrateEnable(Context context, boolean enable) {
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread; its success result is ignored here.
		share.edit().putBoolean(VIBRATE_ENABLE, enable).commit();
	}
	
	public static boolean isSoundEnable(Context context) {
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// by default, sound is always enable
		return share.getBoolean(SOUND_ENABLE, true);
	}
	
	public static void setSoundEnable(Context context, boolean enable) {
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		share.edit().putBoolean(SOUND_ENABLE, enable).commit();
	}
	
}
