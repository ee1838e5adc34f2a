/*
 * Checks the game rules without any screen: how LogoNameMatcher compares a typed answer with a
 * club's stored name, how StageRules decides from ScoreStore's saved scores whether a stage is
 * open, and how ScoreStore keys, compares and clears results per game type in the package's shared
 * preferences.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;

import android.content.Context;


import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.fblogoquiz.util.LogoNameMatcher;
import com.mimetra.fblogoquiz.util.ScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context ctx = org.robolectric.RuntimeEnvironment.getApplication();

    @Test
    public void logoNamesMatchAnyAlternativeWithAnyJoinerIgnoringCase() {
        // The stored name holds comma-separated alternatives, and any one of them matches
        // regardless of case. Its words may be joined by a space, hyphen, underscore or nothing,
        // but a lone first word such as Paris does not match. A blank stored name throws
        // IllegalArgumentException instead of giving false.
        assertTrue(LogoNameMatcher.matchesName("Manchester United, Man Utd", "man utd"));
        assertTrue(LogoNameMatcher.matchesName("Paris Saint Germain", "paris-saint-germain"));
        assertTrue(LogoNameMatcher.matchesName("Paris Saint Germain", "paris_saint_germain"));
        assertTrue(LogoNameMatcher.matchesName("Paris Saint Germain", "ParisSaintGermain"));
        assertFalse(LogoNameMatcher.matchesName("Paris Saint Germain", "Paris"));
        try {
            LogoNameMatcher.matchesName(" ", "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void stageOneIsOpenAndLaterStagesNeedThePreviousStagesThreshold() {
        assertFalse(StageRules.isStageLocked(ctx, 1, 2));
        ScoreStore.setScore(ctx, 3, 24, 2);
        assertTrue(StageRules.isStageLocked(ctx, 4, 2));    // stage 3 needs 25 to open stage 4
        ScoreStore.setScore(ctx, 3, 25, 2);
        assertFalse(StageRules.isStageLocked(ctx, 4, 2));
        assertTrue(StageRules.isStageLocked(ctx, 4, 1));    // the other game type has its own score
        // canUnlockNextStage judges the score it is given, not the saved one: stage 3 with 24
        // stays shut even though 25 is saved, and stage 1 opens at exactly 20.
        assertFalse(StageRules.canUnlockNextStage(ctx, 3, 24));
        assertFalse(StageRules.canUnlockNextStage(ctx, 1, 19));
        assertTrue(StageRules.canUnlockNextStage(ctx, 1, 20));
    }

    @Test
    public void scoresAreKeptPerGameTypeAndOnlyAHigherScoreIsARecord() {
        ScoreStore.setScore(ctx, 1, 22, 2);
        ScoreStore.setLevel(ctx, 3, 15, 1);
        // Here setScore for type 2 writes stage_1 and setLevel for type 1 writes level_n2l_3, and
        // type 1's score for the same stage stays 0.
        assertEquals(22, ctx.getSharedPreferences(ctx.getPackageName(), 0).getInt("stage_1", 0));
        assertEquals(15, ctx.getSharedPreferences(ctx.getPackageName(), 0).getInt("level_n2l_3", 0));
        assertEquals(0, ScoreStore.getScore(ctx, 1, 1));
        // A record needs a strictly higher value: equalling 22 is not a new high score, but 23 is.
        assertFalse(ScoreStore.isNewHighScore(ctx, 1, 22, 2));
        assertTrue(ScoreStore.isNewHighScore(ctx, 1, 23, 2));
        assertFalse(ScoreStore.isNewHighLevel(ctx, 3, 15, 1));
        ScoreStore.resetAll(ctx);
        assertEquals(0, ScoreStore.getLevel(ctx, 3, 1));
    }
}
