/*
 * Plays the easy timed logo-to-name quiz twice from the main menu. The time button and the mode
 * dialog open the level screen, easy starts a countdown, and the quiz runs until its timer brings
 * up the result screen. The best score is kept per level and game type and is shown again on the
 * level screen.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.ScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeQuizTest {

    static TimeLevelSelectActivity openLevels(MainActivity main) {
        App.click(main, R.id.btnStartTime);
        App.click(App.dialog(), R.id.btnLogo2Name);
        return App.next(main, TimeLevelSelectActivity.class);
    }

    static QuizResultActivity playEasy(TimeLevelSelectActivity levels, int rightAnswers) {
        levels.selectEasy(null);
        CountDownActivity countDown = App.next(levels, CountDownActivity.class);
        // Five seconds of clock let the countdown screen hand over to the quiz.
        App.idle(5);
        LogoToNameQuizActivity quiz = App.next(countDown, LogoToNameQuizActivity.class);
        for (int i = 0; i < rightAnswers; i++) {
            App.click(quiz, StageQuizTest.answerRightButton(quiz));
            App.idle(1);
        }
        App.idle(70);   // the 60 s timer ends the quiz
        return App.next(quiz, QuizResultActivity.class);
    }

    @Test
    public void timedQuizEndsOnTheTimerAndKeepsTheRecord() {
        MainActivity main = App.start();
        TimeLevelSelectActivity levels = openLevels(main);
        QuizResultActivity first = playEasy(levels, 3);
        TextView unlock = (TextView) first.findViewById(R.id.text_unlock_next_stage);
        assertEquals(first.getString(R.string.new_record), unlock.getText().toString());
        // 3 right answers at 3 points each, with no wrong ones, make 9, stored as level 1 of game
        // type 2.
        assertEquals(9, ScoreStore.getLevel(first, 1, 2));

        QuizResultActivity second = playEasy(openLevels(main), 1);
        // One right answer gives 3, which is below 9, so the saved record stays.
        assertEquals(second.getString(R.string.below_record),
                ((TextView) second.findViewById(R.id.text_unlock_next_stage)).getText().toString());
        assertEquals(9, ScoreStore.getLevel(second, 1, 2));

        TimeLevelSelectActivity again = openLevels(main);
        assertEquals("9 " + again.getString(R.string.pts), ((TextView) again.findViewById(R.id.tv_60s_easy)).getText().toString());
    }
}
