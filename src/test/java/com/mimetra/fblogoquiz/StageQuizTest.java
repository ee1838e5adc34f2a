/*
 * Plays stage 1 of both stage modes through the real screens. The menu's stage button opens a mode
 * dialog, the mode button opens the stage grid, a grid item opens the quiz, and the last answer
 * leads to the result screen. Scoring is 3 points per right answer and -2 per wrong click, and the
 * result is stored under the game type of the chosen mode. The helpers are also used by the
 * timed-quiz test.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.fblogoquiz.util.ScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StageQuizTest {

    static LogoStageActivity openStages(MainActivity main, int modeButton) {
        App.click(main, R.id.btnStartStage);
        Dialog mode = App.dialog();
        App.click(mode, modeButton);
        return App.next(main, LogoStageActivity.class);
    }

    static void clickStage(LogoStageActivity stages, int position) {
        GridView grid = (GridView) stages.findViewById(R.id.logo_stage_grid);
        // getView with no recycled view builds a fresh item view, and performItemClick with it
        // runs the grid's item listener as a tap would, with the position also passed as the id.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
    }

    static int answerRightButton(LogoToNameQuizActivity quiz) {
        // The right button is the one whose label equals the current club's name.
        for (Button b : quiz.answerButtons) {
            if (b.getText().toString().equals(quiz.currentClub.name)) return b.getId();
        }
        throw new AssertionError("no right answer shown");
    }

    @Test
    public void logoToNameStageOne() {
        MainActivity main = App.start();
        LogoStageActivity stages = openStages(main, R.id.btnLogo2Name);

        // The locked stage answers with a toast built from stage_condition_2 with 20 and 1: the
        // points needed and the stage to earn them in.
        clickStage(stages, 1);  // stage 2 is locked before stage 1 reaches 20 points
        assertEquals(stages.getString(R.string.stage_condition_2, 20, 1), ShadowToast.getTextOfLatestToast());

        clickStage(stages, 0);
        ActivityController<LogoToNameQuizActivity> screen = App.open(stages, LogoToNameQuizActivity.class);
        LogoToNameQuizActivity quiz = screen.get();
        int questions = quiz.quizClubs.size();
        assertEquals(8, questions);
        for (int q = 0; q < questions; q++) {
            int right = answerRightButton(quiz);
            // Only the first question gets one wrong click before the right one, so the result
            // counts 8 right and 1 wrong.
            if (q == 0) {
                for (Button b : quiz.answerButtons) {
                    if (b.getId() != right) { b.performClick(); break; }
                }
            }
            App.click(quiz, right);
            if (q == questions - 1) screen.pause();   // the last answer's delay ends while paused
            App.idle(1);
        }
        screen.resume();
        QuizResultActivity result = App.next(quiz, QuizResultActivity.class);
        // 8 × 3 = 24 and 1 × -2 = -2 give 22, which reaches stage 1's 20-point threshold, so the
        // unlock text is shown.
        assertEquals("3 * 8 = 24", ((TextView) result.findViewById(R.id.text_right_answer_score)).getText().toString());
        assertEquals("-2 * 1 = -2", ((TextView) result.findViewById(R.id.text_wrong_answer_score)).getText().toString());
        assertEquals("24 + -2 = 22", ((TextView) result.findViewById(R.id.text_record)).getText().toString());
        assertEquals(result.getString(R.string.stage_unlock), ((TextView) result.findViewById(R.id.text_unlock_next_stage)).getText().toString());
        // The logo-to-name mode saves under game type 2 only, and type 1 stays at 0.
        assertEquals(22, ScoreStore.getScore(result, 1, 2));
        assertEquals(0, ScoreStore.getScore(result, 1, 1));
    }

    @Test
    public void nameToLogoStageOneAndRetryOnALowScore() {
        MainActivity main = App.start();
        LogoStageActivity stages = openStages(main, R.id.btnName2Logo);
        clickStage(stages, 0);
        ActivityController<NameToLogoQuizActivity> screen = App.open(stages, NameToLogoQuizActivity.class);
        NameToLogoQuizActivity quiz = screen.get();
        int questions = quiz.quizClubs.size();
        for (int q = 0; q < questions; q++) {
            ImageButton[] buttons = quiz.answerButtons;
            // The right image is found through correctIndex, and the next line checks that this
            // index names the current club.
            int right = buttons[quiz.currentQuiz.correctIndex].getId();
            assertEquals(quiz.currentClub.name, quiz.currentQuiz.logoNames.get(quiz.currentQuiz.correctIndex));
            for (ImageButton b : buttons) {   // every wrong answer first: 3 * 8 - 2 * 24 < 20
                if (b.getId() != right) b.performClick();
            }
            App.click(quiz, right);
            if (q == questions - 1) screen.pause();
            App.idle(1);
        }
        screen.resume();
        QuizResultActivity result = App.next(quiz, QuizResultActivity.class);
        // The shown total is not clamped at zero. Being below the threshold, it brings up the
        // retry button, which starts the same quiz type again.
        assertEquals("24 + -48 = -24", ((TextView) result.findViewById(R.id.text_record)).getText().toString());
        Button retry = (Button) result.findViewById(R.id.btn_try_again);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(NameToLogoQuizActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
