/*
 * Decides whether a stage is open from score thresholds. A stage opens once the stage before it
 * has scored at least that stage's entry in conditions. Stage 1 is always open, and the previous
 * stage's score is read through ScoreUtil for the given game type.
 */
package com.mimetra.fblogoquiz.pojo;

import android.content.Context;

import com.mimetra.fblogoquiz.util.ScoreUtil;
import com.mimetra.util.AppLog;

public class Stage {
	static final String TAG = "Stage";
	
	public int mStage;
	
	public int mLogos;
	public int mGuessedLogos;
	public int mWinScore;
	
	public int mScore;
	public boolean mIsLocked = true;
	
	/**
	 * Entry k is the score stage k must reach to open stage k+1, for k from 1 to 12; index 0 is
	 * left at 0.
	 */
	public static int[] conditions = new int[13];
	static{
		conditions[1] = 20;
		conditions[2] = 20;
		conditions[3] = 25;
		conditions[4] = 25;
		conditions[5] = 30;
		conditions[6] = 30;
		conditions[7] = 35;
		conditions[8] = 35;
		conditions[9] = 40;
		conditions[10] = 40;
		conditions[11] = 45;
		conditions[12] = 45;
	}
	
	/**
	 * conditions[toStageId - 1] is conditions[curStageId], so finishing stage 3 with 25 points
	 * meets the 25 needed for stage 4. A curStageId above 12 reads past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isUnlockNextStage(Context context, int curStageId, int curStageScore){
		int toStageId = curStageId + 1;
		int condition = conditions[toStageId - 1];
		boolean unlock = false;
		AppLog.debug(TAG, "condition: " + condition + ", stage's score:" + curStageScore);
		unlock = (curStageScore >= condition);
		
		return unlock;
	}
	
	/**
	 * For stage 3 it reads the stored score of stage 2 for gameType, and the stage stays locked
	 * while that score is below conditions[2] = 20.
	 */
	public static boolean isLocked(Context context, int stageId, int gameType){
		boolean locked = false;
		if(stageId == 1){
			locked = false;
		}else{
			int lastStageId = stageId - 1;;
			int condition = conditions[stageId - 1];
			int lastStageScore = ScoreUtil.getStageScore(context, lastStageId, gameType);
			AppLog.debug(TAG, "condition: " + condition + ", stage's score:" + lastStageScore);
			locked = (lastStageScore < condition);
		}
		return locked;
	}
}
