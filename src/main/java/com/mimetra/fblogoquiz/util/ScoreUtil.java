/*
 * Stores best scores per stage and per level in the app's private SharedPreferences file, which is
 * named after the package. Every getter returns 0 when no value is stored. The is-new checks
 * compare a score against the stored value, so a caller can save only on improvement.
 * Constants.LOGO_2_NAME alone selects the plain "stage_" and "level_" keys; any other game type
 * uses the "_n2l_" keys, so the two modes never share a score.
 */
package com.mimetra.fblogoquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.AppLog;

public class ScoreUtil {
	static final String TAG = "ScoreUtil";

	public static final String STAGE_TAG = "stage_";
	/**
	 * True only for a strictly higher score, so a tie with the stored best, or 0 against a stage
	 * never saved, gives false.
	 */
	public static boolean isNewStageScore(Context context, int stageId, int newScore, int gameMode){
		int oldScore = getStageScore(context, stageId, gameMode);
		return newScore > oldScore;
	}
	
	public static int getStageScore(Context context, int stageId, int gameMode){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int score = 0;
		if(gameMode == Constants.LOGO_2_NAME){
			score = sp.getInt(STAGE_TAG + stageId, 0);
		}else{
			score = sp.getInt(STAGE_N2L_TAG + stageId, 0);
		}
		AppLog.debug(TAG, "get score of stage " + stageId + ": " + score);
		return score;
	}
	/**
	 * Writes without comparing, so a lower score replaces a higher one unless the caller checks
	 * isNewStageScore first. commit() writes before returning, so a following getStageScore sees
	 * the value.
	 */
	public static void setStageScore(Context context, int stageId, int score, int gameMode){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if(gameMode == Constants.LOGO_2_NAME){
				sp.edit().putInt(STAGE_TAG + stageId, score).commit();
			}else{
				sp.edit().putInt(STAGE_N2L_TAG + stageId, score).commit();
			}
			AppLog.debug(TAG, "set score of stage " + stageId + ": " + score);
	}
	
	/**
	 * Same strict comparison as isNewStageScore, applied to the level keys.
	 */
	public static boolean isNewLevelScore(Context context, int levelId, int newScore, int gameMode){
		int oldScore = getLevelScore(context, levelId, gameMode);
		return newScore > oldScore;
	}
	
	public static final String LEVEL_TAG = "level_";
	public static final String LEVEL_N2L_TAG = "level_n2l_";
	public static final String STAGE_N2L_TAG = "stage_n2l_";
	public static int getLevelScore(Context context, int levelId, int gameMode){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int score = 0;
		if(gameMode == Constants.LOGO_2_NAME){
			score = sp.getInt(LEVEL_TAG + levelId, 0);
		}else{
			score = sp.getInt(LEVEL_N2L_TAG + levelId, 0);
		}
		
		AppLog.debug(TAG, "get score of level " + levelId + ": " + score);
		return score;
	}
	
	public static void setLevelScore(Context context, int levelId, int score, int gameMode){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if(gameMode == Constants.LOGO_2_NAME){
				sp.edit().putInt(LEVEL_TAG + levelId, score).commit();
			}else{
				sp.edit().putInt(LEVEL_N2L_TAG	+ levelId, score).commit();
			}

			AppLog.debug(TAG, "set score of level " + levelId + ": " + score);
	}
	
	/**
	 * Zeroes levels 1 to 3 for both game types, the same ids as Logo's LEVEL_1 to LEVEL_3. Stage
	 * scores are left as they are, and each key is committed in its own edit.
	 */
	public static void clearLevelScore(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		sp.edit().putInt(LEVEL_TAG + 1, 0).commit();
		sp.edit().putInt(LEVEL_TAG + 2, 0).commit();
		sp.edit().putInt(LEVEL_TAG + 3, 0).commit();
		
		sp.edit().putInt(LEVEL_N2L_TAG + 1, 0).commit();
		sp.edit().putInt(LEVEL_N2L_TAG + 2, 0).commit();
		sp.edit().putInt(LEVEL_N2L_TAG + 3, 0).commit();
		
	}
}
