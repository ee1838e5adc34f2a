/*
 * Shared keys and fixed values for game types, game modes, timed-quiz difficulty and answer
 * scoring, plus a lookup from difficulty to its string resource.
 */
package com.mimetra.fblogoquiz.util;

import com.mimetra.fblogoquiz.R;

public class Constants {
	public static final String ADMOB_ID = "YOUR_ADMOB_ID";
	
	public static final int right_answer_score = 3;
	public static final int wrong_answer_score = -2;
	public static final String CURRENT_STAGE = "current_stage_id";
	
	// Global variable
	public static final String QUIZ_SUBJECT_RESULT_LIST = "quiz_subject_result_list";
	
	/**
	 * ScoreUtil picks the plain score keys only for LOGO_2_NAME; any other value uses the n2l
	 * keys.
	 */
	public static final int LOGO_2_NAME = 2;
	public static final int NAME_2_LOGO = 1;

	public static final String GAME_TYPE = "game_type";

	public static final int STAGE_MODE = 1;
	public static final int TIME_MODE = 2;
	public static final String GAME_MODE = "game_mode";
	
	public static final int SECOND_TO_QUIZ = 60;
	public static final String TIME_LEVEL = "time_level";
	public static final int LEVEL_EASY = 1;
	public static final int LEVEL_NORMAL = 2;
	public static final int LEVEL_HARD = 3;
	
	/**
	 * Levels 1, 2 and 3 map to easy, normal and hard. Any other level returns 0, which is not a
	 * valid resource id.
	 */
	public static int getResNameId(int level){
		return level == LEVEL_EASY ? R.string.easy : level == LEVEL_HARD ? R.string.hard : level == LEVEL_NORMAL ? R.string.normal : 0;
	}
}
