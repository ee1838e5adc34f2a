/*
 * Reads and updates the fb_logos table through the inherited open and close, which every query
 * method here wraps in try/finally. loadStages finds the highest stage number, builds one
 * StageRules per number through loadStage, then sets each lock state from
 * StageRules.isStageLocked. loadLogos turns filtered rows into QuizLevel objects with readLogo.
 * loadTotals and loadStage add up stars from QuizLevel.getStars, and updateGuess writes the flag
 * that those sums read.
 */
package com.mimetra.fblogoquiz.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.db.AbstractDatabase;
import com.mimetra.fblogoquiz.pojo.QuizLevel;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.util.AppLog;

import java.util.ArrayList;

public class LogoDbHelper extends AbstractDatabase {
	// This is the projection for a db query.
	public static final String COLUMNS[] = new String[] { "_id", "name", "image", "guess", "level", "enable", "stage",
			"nation", "nation_id", "league", "home_city", "stadium", "wiki_url" };
	
	public LogoDbHelper(Activity activity) {
		super(activity);
	}

	@Override
	protected SQLiteOpenHelper createOpenHelper(Activity activity) {
		// Schema version 19. Raising it makes DatabaseHelper.onUpgrade rebuild the tables from the
		// bundled data and reset the guess flags.
		return new DatabaseHelper(activity, 19);
	}


	/**
	 * Load correct scores of each stage.
	 */
	public StageRules[] loadStages(Context context, int gameType) {

		int totalStages = 0;
		String sql = "select max(stage) from fb_logos";
		AppLog.debug("FbLogoDbHelper", "query sql: " + sql);
		open();
		try {
			Cursor cur = database.rawQuery(sql, null);
			int resultCount = cur.getCount();
			if (cur != null && resultCount > 0) {
				cur.moveToFirst();
				totalStages = cur.getInt(0);
			}
			cur.close();
			// Stage numbers are taken as 1 through max(stage), with stage i stored at index i - 1.
			// With a max of 5 the array has five entries, and a number with no rows still gets a
			// StageRules with zero logos.
			StageRules[] stageRules = new StageRules[totalStages]; 
			for (int i = 1; i <= totalStages; i++) {
				StageRules stage = loadStage(i);
				stageRules[i - 1] = stage;
			}
			int stageNo = 0;
			for (StageRules stage : stageRules) {
				// Only locked is set here; winScore keeps the star sum from loadStage.
				stage.locked = StageRules.isStageLocked(context, stage.stageId, gameType);
				int sc = stage.winScore;
				stageNo++;
				AppLog.debug("FbLogoDbHelper", "stage " + stageNo + ", win score: " + sc + ", score: " + stage.totalScore
						+ ", guessed logo: " + stage.guessedLogos + ", logo: " + stage.totalLogos);
			}
			return stageRules;
		} finally {
			close();
		}
	}

	/**
	 * Queries the guessed logos and their score for one stage.
	 */
	public StageRules loadStage(int stage) {
		StageRules std = new StageRules();
		// Unlike loadTotals, this counts every row of the stage whatever its enable value.
		String sql = "select level,guess,_id from fb_logos where stage="+stage;
		AppLog.debug("FbLogoDbHelper", "query sql: " + sql);
		open();
		try {
			Cursor cur = database.rawQuery(sql, null);
			int resultCount = cur.getCount();
			int maxScore = 0;
			int totalCount = 0;
			if (cur != null && resultCount > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					int level = cur.getInt(0);
					int guessed = cur.getInt(1);
					int oid = cur.getInt(2);
					// winScore sums the stars of guessed logos. For example, guessed logos worth 1
					// and 3 stars give winScore 4 and guessedLogos 2.
					int star = QuizLevel.getStars(level);

					// Stars are added only for guessed rows, so a stage with nothing guessed gets
					// winScore 0.
					if (guessed == 1) {
						AppLog.debug("FbLogoDbHelper", "logoId:" + oid + " has been guessed.");
						totalCount++;
						maxScore += star;
					}
					cur.moveToNext();
				}
			}
			cur.close();
			// winScore sums the stars of guessed logos, guessedLogos counts them and totalLogos
			// counts the logos in the stage.
			std.stageId = stage;
			std.winScore = maxScore;
			std.guessedLogos = totalCount;
			std.totalLogos = resultCount;
			return std;
		} finally {
			close();
		}
	}
	
	public ArrayList<QuizLevel> loadLogos(int stage, int level) {
		ArrayList<QuizLevel> quizLevels = null;
		// enable is fixed at 1, so disabled logos never appear. Passing -1 for stage or level
		// drops that filter.
		String where = buildWhereClause(1, stage, level);
		String sql = selectAllColumns() + " where " + where;
		AppLog.debug("FbLogoDbHelper", "query sql: " + sql);

		open();
		try {
			Cursor c = database.rawQuery(sql, null);
			int count = c.getCount();
			if (c != null && count > 0) {
				quizLevels = new ArrayList<QuizLevel>(count);
				c.moveToFirst();
				while (!c.isAfterLast()) {
					quizLevels.add(readLogo(c));
					c.moveToNext();
				}
				AppLog.debug("FbLogoDbHelper", "query result count: " + quizLevels.size());
			} else {
				AppLog.debug("FbLogoDbHelper", "query result " + quizLevels);
			}
			c.close();
		} finally {
			close();
		}

		// Returns null, not an empty list, when no row matches, so callers must check for it.
		return quizLevels;
	}
	
	public int[] loadTotals() {
		// The array holds [0] the stars of guessed logos, [1] the stars of all enabled logos, [2]
		// the guessed count and [3] the enabled count. For example, two enabled logos worth 1 and
		// 3 stars, with only the first guessed, give {1, 4, 1, 2}.
		int[] monitor = {0, 0, 0, 0};
		open();
		try {
			String sql = "select level, guess from fb_logos where fb_logos.enable=1";
			Cursor c = database.rawQuery(sql, null);
			int scores = 0;
			int guessed = 0;
			int points = 0;
			int total = 0;
			int count = c.getCount();
			if (c!=null && count>0) {
				c.moveToFirst();
				while(!c.isAfterLast()) {
					int level = c.getInt(0);
					int guess = c.getInt(1);
					if (guess == 1) {
						scores+=QuizLevel.getStars(level);
						guessed++;
					}
					points+=QuizLevel.getStars(level);
					total++;
					c.moveToNext();
				}
			}
			c.close();
			monitor[0] = scores;
			monitor[1] = points;
			monitor[2] = guessed;
			monitor[3] = total;
			AppLog.debug("FbLogoDbHelper", "scores: " + scores+", points: "+points+", guessed logos: " + guessed+", total logos: "+total);
		} finally {
			close();
		}
		return monitor;
	}

	private String selectAllColumns(){
		return "select _id, image, name, guess, level, enable, stage, nation, nation_id, league, home_city, stadium, wiki_url from fb_logos";
	}
	
	/**
	 * Each argument equal to -1 is left out and the rest are joined with "and". So (1, 2, -1)
	 * gives fb_logos.enable=1 and fb_logos.stage=2.
	 */
	private String buildWhereClause(int enable, int stage, int level) {
		String where = "";

		if (enable != -1) {
			if (!where.equals(""))
				where += " and ";

			where += "fb_logos.enable=" + enable;
		}

		if (stage != -1) {
			if (!where.equals(""))
				where += " and ";

			where += "fb_logos.stage=" + stage;
		}

		if (level != -1) {
			if (!where.equals(""))
				where += " and ";

			where += "fb_logos.level=" + level;
		}

		return where;
	}

	/**
	 * Updates guess status of the selected quiz.
	 */
	public void updateGuess(int _id, boolean guess) {
		// Only the value 1 counts as guessed in loadStage, loadTotals and readLogo.
		String sql = "update fb_logos set guess="+(guess ? 1 : 0)+" where _id="+_id;
		AppLog.debug("FbLogoDbHelper", "update sql=" + sql);
		open();
		try {
			database.execSQL(sql);
		} finally {
			close();
		}
	}

	/**
	 * Fetches a quiz from a cursor. Constructs a new quiz based on a cursor.
	 */
	public QuizLevel readLogo(Cursor cursor) {
		// Fields are read by column position in selectAllColumns's select (_id, image, name,
		// guess, ...). Reordering that string shifts every field.
		QuizLevel logo = new QuizLevel();
		// These positions follow selectAllColumns, not COLUMNS, which lists name before image.
		logo.id = cursor.getInt(0);
		logo.image = cursor.getString(1);
		logo.name = cursor.getString(2);
		logo.guessed = cursor.getInt(3) == 1;

		logo.level = cursor.getInt(4);
		// loadLogos already filters to rows with enable=1, so this is true for every logo it
		// returns.
		logo.enabled = cursor.getInt(5) == 1;
		logo.stage = cursor.getInt(6);
		logo.nation = cursor.getString(7);
		logo.nationId = cursor.getInt(8);
		logo.league = cursor.getString(9);
		logo.homeCity = cursor.getString(10);
		logo.stadium = cursor.getString(11);
		logo.wikiUrl = cursor.getString(12);
		return logo;
	}
}
