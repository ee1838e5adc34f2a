/*
 * Shows the outcome of a quiz from the QuizSubject list that the quiz activity put on its intent.
 * computeScore counts one right answer for each finished subject and one wrong answer for each
 * recorded wrong pick, and weights them by two constants. In stage mode it saves a new high score
 * and then shows a closing message on the last stage, an unlock notice, or a retry button that
 * relaunches the quiz with the same intent. In time mode it compares the score with the level
 * record and saves it when higher. Both modes use the game_type extra to choose which score set to
 * read and write.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.fblogoquiz.pojo.QuizSubject;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.info.DeviceInfo;
import com.mimetra.util.AppLog;

import java.util.ArrayList;

/**
 * Provide quiz result information like score, right answer count and wrong
 * answer count
 */
public class QuizResultActivity extends BaseActivity {

    int rightCount = 0;
    int wrongCount = 0;
    int score = 0;
    int gameMode;
    int stageId;
    int timeLevel = -1;
    boolean newRecord;
    ArrayList<QuizSubject> quizResults;
    TextView rightScoreText;
    TextView wrongScoreText;
    TextView recordText;
    TextView unlockText;
    Button retryButton;
    LogoDbHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_result_layout);
        this.database = new LogoDbHelper(this);
        // receive TextView
        try {
            this.rightScoreText = (TextView) findViewById(R.id.text_right_answer_score);
            this.wrongScoreText = (TextView) findViewById(R.id.text_wrong_answer_score);
            this.recordText = (TextView) findViewById(R.id.text_record);
            this.unlockText = (TextView) findViewById(R.id.text_unlock_next_stage);
            this.retryButton = (Button) findViewById(R.id.btn_try_again);
            this.quizResults = getIntent().getParcelableArrayListExtra(
                    "quiz_subject_result_list");
            // compute score
            computeScore();
            this.gameMode = getIntent().getIntExtra("game_mode", -1);
            // Selects the score set in ScoreStore and, on retry, which quiz activity to relaunch:
            // LOGO_2_NAME picks LogoToNameQuizActivity, and any other value picks
            // NameToLogoQuizActivity.
            int type = getIntent().getIntExtra("game_type", -1);
            if (this.gameMode == Constants.STAGE_MODE) {
                this.stageId = getIntent().getIntExtra("current_stage_id", -1);
                this.newRecord = ScoreStore.isNewHighScore(this, this.stageId, this.score, type);
                if (this.newRecord) {
                    ScoreStore.setScore(this, this.stageId, score, type);
                }
                // The stage count is compared with stageId, so the stage whose id equals the
                // number of stages gets good_job instead of an unlock notice or a retry.
                int numberStages = database.loadStages(this, -1).length;
                if (this.stageId == numberStages) {
                    this.unlockText.setText(R.string.good_job);
                    this.unlockText.setVisibility(View.VISIBLE);
                } else if (StageRules.canUnlockNextStage(this, stageId, score)) {
                    this.unlockText.setText(R.string.stage_unlock);
                    this.unlockText.setVisibility(View.VISIBLE);
                } else {
                    retryButton.setVisibility(View.VISIBLE);
                    // Retry relaunches the quiz of this game type with the same intent and extras.
                    retryButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = getIntent();
                            intent.setClass(QuizResultActivity.this, type == Constants.LOGO_2_NAME ? LogoToNameQuizActivity.class : NameToLogoQuizActivity.class);
                            startActivity(intent);
                            QuizResultActivity.this.finish();
                        }
                    });
                    this.unlockText.setText(R.string.try_again);
                    this.unlockText.setVisibility(View.VISIBLE);
                }
            } else if (this.gameMode == Constants.TIME_MODE) {
                timeLevel = getIntent().getIntExtra("time_level", -1);
                // record must be set
                if (timeLevel == -1) {
                    throw new NullPointerException();
                }
                newRecord = ScoreStore.isNewHighLevel(this, timeLevel, score, type);
                if (newRecord) {
                    // update new time score record
                    ScoreStore.setLevel(this, timeLevel, score, type);
                    unlockText.setText(R.string.new_record);
                    unlockText.setVisibility(View.VISIBLE);
                } else {
                    unlockText.setText(R.string.below_record);
                    unlockText.setVisibility(View.VISIBLE);
                }
            }

            // Runs after computeScore, so the counts and score are already set.
            showScores();
        } catch (NullPointerException e) {
            String error = ApplicationMetaInfo.versionName;
            String error_msg = "error_position_" + error + "_";
            error_msg += DeviceInfo.describeDevice();
            throw e;
        }
        showBanner();
    }

    private void showScores() {
        String t = Constants.right_answer_score + " * " + rightCount + " = " + rightCount
                * Constants.right_answer_score;
        rightScoreText.setText(t);
        String t1 = Constants.wrong_answer_score + " * " + wrongCount + " = " + wrongCount
                * Constants.wrong_answer_score;
        wrongScoreText.setText(t1);

        // The third line repeats both products and the score from computeScore, which uses the
        // same constants. If the weights were 10 and -3, 7 right and 2 wrong would read 70 + -6 =
        // 64.
        String t2 = rightCount * Constants.right_answer_score + " + " + (wrongCount * Constants.wrong_answer_score)
                + " = " + score;
        recordText.setText(t2);
    }

    private void computeScore() {
        // quizResults must be non-null here, since this runs before the game mode is read. A
        // subject can add to both counts if it was answered wrongly before being answered right.
        for (QuizSubject qr : quizResults) {
            if (qr.finished) {
                rightCount++;
            }
            if (qr.answers.size() > 0) {
                wrongCount += qr.answers.size();
            }
        }
        score = rightCount * Constants.right_answer_score + wrongCount * Constants.wrong_answer_score;
        AppLog.debug("QuizResultActivity", "this time's score: " + score);
    }

    public void gotoMenu(View button) {
        SoundManager.playClick(getApplicationContext());
        Intent extra = new Intent(this, MainActivity.class);
        // CLEAR_TOP returns to a MainActivity already in the task and removes the activities above
        // it.
        extra.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(extra);
        finish();
    }
}
