/*
 * Reads and writes user settings and one-time flags in the app's private SharedPreferences file
 * named after the package, the same file ScoreUtil uses. Each value has a getter that supplies a
 * default and a setter that commits the new value at once. The getter and setter for a value share
 * one key constant, so both sides read and write the same entry. Defaults differ: vibrate and
 * sound read true when unset, every other flag reads false, the max stage count and activation
 * time read 0, and the activation type reads null.
 */
package com.mimetra.fblogoquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.AppLog;

public class SettingsUtil {
	static final String TAG = "SettingsUtil";
	
	/**
	 * These strings are the stored preference names. Changing one leaves values already saved
	 * under the old name unread, so the getter falls back to its default.
	 */
	static final String VIBRATE_ENABLE = "vibrate_enable";
	static final String SOUND_ENABLE = "sound_enable";
	static final String MAX_STAGE_COUNT = "max_stage_count";
	
	/**
	 * Defaults to true, so vibration is on for a fresh install until setVibrateEnable(false) is
	 * committed.
	 */
	public static boolean isVibrateEnable(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(VIBRATE_ENABLE, true);
	}
	
	public static void setVibrateEnable(Context context, boolean enable){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(VIBRATE_ENABLE, enable).commit();
	}
	
	/**
	 * Sound is also on by default, following the same rule as vibration.
	 */
	public static boolean isSoundEnable(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(SOUND_ENABLE, true);
	}
	
	public static void setSoundEnable(Context context, boolean enable){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(SOUND_ENABLE, enable).commit();
	}
	
	
	/**
	 * Uses the literal key "app_rated", which is separate from GAME_RATED's "game_rated", so
	 * setAppRated and setGameRated track two different flags.
	 */
	public static boolean isAppRated(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		boolean rated = sp.getBoolean("app_rated", false);
		AppLog.debug(TAG, "get app rated : " + rated);
		return rated;
	}
	public static void setAppRated(Context context, boolean rated){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean("app_rated", rated).commit();
		
		AppLog.debug(TAG, "set app rated: " + rated);
	}
	
	/**
	 * Reads 0 until setMaxStageCount has stored a value.
	 */
	public static int getMaxStageCount(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int ret = sp.getInt(MAX_STAGE_COUNT, 0);
		AppLog.debug(TAG, "get " + MAX_STAGE_COUNT + " : " + ret);
		return ret;
	}
	/**
	 * Overwrites the stored count without comparing it to the old one.
	 */
	public static void setMaxStageCount(Context context, int maxStage){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putInt(MAX_STAGE_COUNT, maxStage).commit();
		AppLog.debug(TAG, "set " + MAX_STAGE_COUNT + ": " + maxStage);
	}
	
	static final String ACT_TYPE = "activation_type";
	static final String ACT_TIME = "activation_time";

	/**
	 * Returns null when nothing was ever stored, but returns "" after clearActivationInfo, so a
	 * check for an absent type has to handle both values.
	 */
	public static String getLatestActivationType(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String ret = sp.getString(ACT_TYPE, null);
		AppLog.debug(TAG, "get " + ACT_TYPE + " : " + ret);
		return ret;
	}
	public static void setLatestActivationType(Context context, String type){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putString(ACT_TYPE, type).commit();
		AppLog.debug(TAG, "set " + ACT_TYPE + ": " + type);
	}
	/**
	 * Reads 0 both when the value was never set and after clearActivationInfo, which writes 0.
	 */
	public static long getLatestActivationTime(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		long ret = sp.getLong(ACT_TIME, 0);
		AppLog.debug(TAG, "get " + ACT_TIME + " : " + ret);
		return ret;
	}
	public static void setLatestActivationTime(Context context, long time){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putLong(ACT_TIME, time).commit();
		AppLog.debug(TAG, "set " + ACT_TIME + ": " + time);
	}
	/**
	 * Resets by writing values rather than removing the keys: the time becomes 0 and the type
	 * becomes "". Each value is committed in its own edit.
	 */
	public static void clearActivationInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putLong(ACT_TIME, 0).commit();
		sp.edit().putString(ACT_TYPE, "").commit();
	}
	
	static final String GAME_RATED = "game_rated";
	static final String TWITTER_FOLLOWED = "twitter_followed";
    /**
     * FB_SHARED and FB_SHARED_REAL are separate keys with their own getters and setters, so
     * setting one leaves the other unchanged.
     */
    static final String FB_SHARED = "fb_shared";
    static final String FB_SHARED_REAL = "fb_shared_real";
	static final String GAME_DOWNLOADED = "game_downloaded";
	/**
	 * Reads false until setGameRated stores true.
	 */
	public static boolean isGameRated(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(GAME_RATED, false);
	}
	
	public static void setGameRated(Context context, boolean rated){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(GAME_RATED, rated).commit();
	}

	
	/**
	 * Reads false until setTwitterFollowed stores true.
	 */
	public static boolean isTwitterFollowed(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(TWITTER_FOLLOWED, false);
	}
	
	public static void setTwitterFollowed(Context context, boolean followed){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(TWITTER_FOLLOWED, followed).commit();
	}
	
	/**
	 * Reads false until setFbShared stores true; isFbSharedReal is not affected.
	 */
	public static boolean isFbShared(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(FB_SHARED, false);
	}
	
	public static void setFbShared(Context context, boolean shared){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(FB_SHARED, shared).commit();
	}
	
    public static boolean isFbSharedReal(Context context){
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getBoolean(FB_SHARED_REAL, false);
    }
    
    public static void setFbSharedReal(Context context, boolean shared){
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().putBoolean(FB_SHARED_REAL, shared).commit();
    }

    
	/**
	 * Reads false until setGameDownloaded4Hint stores true.
	 */
	public static boolean isGameDownloaded4Hint(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sp.getBoolean(GAME_DOWNLOADED, false);
	}
	
	/**
	 * Committing false makes isGameDownloaded4Hint read false again, the same as an unset key.
	 */
	public static void setGameDownloaded4Hint(Context context, boolean downloaded){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putBoolean(GAME_DOWNLOADED, downloaded).commit();
	}
	

	static final String GUESS_LOGO_COUNT = "guessed_logo_count";
}
