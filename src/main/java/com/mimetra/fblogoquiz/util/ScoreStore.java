/*
 * Keeps best results as ints in the app's private SharedPreferences file, which is named after the
 * package. Stage scores use keys "stage_<id>" and level values use keys "level_<id>". LOGO_2_NAME
 * gets the plain prefix, and any other game type gets the "_n2l_" form. A key that has never been
 * written reads as 0.
 */
package com.mimetra.fblogoquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.AppLog;

public class ScoreStore {

	/**
	 * The stars parameter is used as the stage id. The comparison is strict, so with an old score
	 * of 5 a new score of 5 returns false.
	 */
	public static boolean isNewHighScore(Context ctx, int stars, int newScore, int gameType) {
		int oldScore = getScore(ctx, stars, gameType);
		return newScore > oldScore;
	}

	public static int getScore(Context ctx, int stars, int gameType) {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		int score = 0;
		// Any gameType other than LOGO_2_NAME, including an unknown value, reads the n2l key.
		if (gameType == Constants.LOGO_2_NAME) {
			score = prefs.getInt("stage_" + stars, 0);
		} else {
			score = prefs.getInt("stage_n2l_" + stars, 0);
		}
		AppLog.debug("ScoreUtil", "get score of stage " + stars + ": " + score);
		return score;
	}

	public static void setScore(Context ctx, int stars, int score, int gameType) {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		if (gameType == Constants.LOGO_2_NAME) {
			// commit() writes synchronously and returns only after the value is stored.
			prefs.edit().putInt("stage_" + stars, score).commit();
		} else {
			prefs.edit().putInt("stage_n2l_" + stars, score).commit();
		}
		AppLog.debug("ScoreUtil", "set score of stage " + stars + ": " + score);
	}

	/**
	 * Same strict rule as for stages: equal stars do not count as a new high.
	 */
	public static boolean isNewHighLevel(Context ctx, int newId, int newStars, int gameType) {
		int oldStars = getLevel(ctx, newId, gameType);
		return newStars > oldStars;
	}

	public static int getLevel(Context ctx, int levelId, int gameType) {

		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		int score = 0;
		if (gameType == Constants.LOGO_2_NAME) {
			score = prefs.getInt("level_" + levelId, 0);
		} else {
			score = prefs.getInt("level_n2l_" + levelId, 0);
		}
		AppLog.debug("ScoreUtil", "get score of level " + levelId + ": " + score);
		return score;
	}

	public static void setLevel(Context ctx, int levelId, int score, int gameType) {
		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		if (gameType == Constants.LOGO_2_NAME) {
			prefs.edit().putInt("level_" + levelId, score).commit();
		} else {
			prefs.edit().putInt("level_n2l_" + levelId, score).commit();
		}
		AppLog.debug("ScoreUtil", "set score of level " + levelId + ": " + score);
	}

	/**
	 * Only level ids 1 to 3 are zeroed, for both game types, each with its own commit. Stage keys
	 * are untouched here, which is why the options dialog zeroes them stage by stage first.
	 */
	public static void resetAll(Context ctx) {

		SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putInt("level_1", 0).commit();
		prefs.edit().putInt("level_2", 0).commit();
		prefs.edit().putInt("level_3", 0).commit();
		prefs.edit().putInt("level_n2l_1", 0).commit();
		prefs.edit().putInt("level_n2l_2", 0).commit();
		prefs.edit().putInt("level_n2l_3", 0).commit();
		
	}
	
}
