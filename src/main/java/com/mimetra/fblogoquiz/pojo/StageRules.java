/*
 * Decides stage access from per-stage score thresholds. A stage opens once the score of the stage
 * before it reaches the threshold at index stageNum - 1. isStageLocked reads the saved score
 * through ScoreStore, while canUnlockNextStage checks a score passed in against the same entry.
 */
package com.mimetra.fblogoquiz.pojo;

import android.content.Context;

import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.util.AppLog;

public class StageRules {
    public int totalScore;

    public int totalLogos = 0;
    public int guessedLogos;
    public int winScore;
    public int stageId;


    public boolean locked = true;

    public static int[] scoreThresholds = new int[] {
        0,    //dummy index
        20, 20,    //1, 2
        25, 25,    //3, 4
        30, 30,    //5, 6
        35, 35,    //7, 8
        40, 40,    //9, 10
        45, 45,    //11, 12

        50, 50,    //13, 14
        50, 50,    //15, 16
        50, 50,    //17, 18
        50, 50,    //19, 20
        50, 50    //21, 22
        , 50    //23
        };

    public static boolean isStageLocked(Context context, int stageNum, int gameType) {
        if (stageNum == 1) {
            return false;
        }

        // For stage 3 this reads index 2, which is 20, so stage 3 stays locked while stage 2's
        // saved score is under 20.
        int condition = scoreThresholds[stageNum - 1];  //score for current stage to be unlocked
        int previousStageScore = ScoreStore.getScore(context, stageNum-1, gameType);

        AppLog.debug("Stage", "condition: " + condition + ", stage's score:" + previousStageScore);

        return previousStageScore < condition;
    }

    public static boolean canUnlockNextStage(Context context, int stageNum, int score) {
        // This picks the entry that isStageLocked uses for the next stage. For stageNum 4 it reads
        // index 4, which is 25, so a score of 25 or more unlocks stage 5.
        int condition = scoreThresholds[stageNum + 1 - 1];

        AppLog.debug("Stage", "condition: " + condition + ", stage's score:" + score);
        return score >= condition;
    }
}
