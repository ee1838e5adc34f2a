/*
 * Runs a quiz in which a club name is shown and the player picks its logo from four image buttons.
 * onCreate loads every logo as the pool of wrong choices and the quiz logos for either a stage or
 * a time level, then shuffles them. showQuestion fills the buttons and records one QuizSubject per
 * question in quizResults. A right tap marks the subject finished and moves on after 500 ms, while
 * a wrong tap records the chosen name and leaves the question open. When the last question is
 * answered, or the time-mode countdown reaches zero, finishQuiz hands quizResults on the same
 * intent to QuizResultActivity, deferring through finishPending if the activity is paused.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.fblogoquiz.util.LevelNames;
import com.mimetra.fblogoquiz.pojo.QuizLevel;
import com.mimetra.fblogoquiz.pojo.QuizSubject;
import com.mimetra.drawable.DrawableCache;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.info.DeviceInfo;
import com.mimetra.util.ListShuffler;
import com.mimetra.util.AppLog;
import com.mimetra.util.VibrateUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Main activity to handle football name to logo quiz
 */
public class NameToLogoQuizActivity extends BaseActivity {

    QuizLevel currentClub;
    ArrayList<QuizSubject> quizResults;
    QuizSubject currentQuiz;
    /**
     * The index into quizClubs of the question on screen. nextQuestion advances it, and
     * updateRemaining uses it to count what is left.
     */
    int currentIndex;
    /**
     * Set by onBackPressed so that a 500 ms nextQuestion callback still pending does nothing once
     * the user has left.
     */
    boolean exiting;
    CountDownTimer countDownTimer;
    LinearLayout logoContainer;
    /**
     * Every logo, from loadLogos(-1, -1). pickChoices draws wrong-answer indexes from it, and
     * showQuestion reads those indexes back.
     */
    ArrayList<QuizLevel> allClubs;
    ArrayList<QuizLevel> quizClubs;
    View.OnClickListener wrongAnswerListener;
    View.OnClickListener rightAnswerListener;
    TextView timerText;
    TextView statusText;
    LogoDbHelper database;
    int gameMode;
    int stageId;
    /**
     * Stays -1 unless the time_level extra is read in time mode; updateHeader and updateRemaining
     * pass it to LevelNames in that mode.
     */
    int timeLevel = -1;
    Random random;
    ImageButton[] answerButtons;
    ProgressBar progressBar;

    Bundle extras;

    Button rightAnswerButton;

    Handler handler;
    /**
     * The number of seconds a time-mode quiz lasts, also used as the progress bar maximum in that
     * mode.
     */
    int timeLimit = Constants.SECOND_TO_QUIZ;
    /**
     * True between onResume and onPause; finishQuiz checks it before leaving for the results.
     */
    private boolean resumed = false;
    /**
     * Set when the quiz ended while paused, so that onResume opens the results.
     */
    private boolean finishPending;

    public NameToLogoQuizActivity() {
        currentIndex = 0;
        random = new Random();
        quizResults = new ArrayList<QuizSubject>();
        // Four slots, matching the four choices that pickChoices always returns.
        answerButtons = new ImageButton[4];
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_2_logo_quiz_layout);

        this.database = new LogoDbHelper(this);
        try {
            this.progressBar = (ProgressBar) findViewById(R.id.progressbar_stage_logo);
            this.statusText = (TextView) findViewById(R.id.progress_status_text);
            this.timerText = (TextView) findViewById(R.id.text_progress_second);
            this.logoContainer = (LinearLayout) findViewById(R.id.club_logo_subject);
            // init buttons for answers
            this.answerButtons[0] = (ImageButton) findViewById(R.id.club_answer_btn_1);
            this.answerButtons[1] = (ImageButton) findViewById(R.id.club_answer_btn_2);
            this.answerButtons[2] = (ImageButton) findViewById(R.id.club_answer_btn_3);
            this.answerButtons[3] = (ImageButton) findViewById(R.id.club_answer_btn_4);

            this.rightAnswerButton = (Button) findViewById(R.id.btn_test_right);

            // The -1 arguments here load the full pool. The calls below pass a stage id or a time
            // level in one position and -1 in the other.
            this.allClubs = this.database.loadLogos(-1, -1);
            this.extras = getIntent().getExtras();
            this.gameMode = getIntent().getIntExtra("game_mode", -1);
            if (this.gameMode == Constants.TIME_MODE) {
                // timeQuiz
                this.timeLevel = getIntent().getIntExtra("time_level", -1);
                this.quizClubs = this.database.loadLogos(-1, timeLevel);
            } else if (this.gameMode == Constants.STAGE_MODE) {
                // stageQuiz
                this.stageId = getIntent().getIntExtra("current_stage_id", -1);
                this.quizClubs = this.database.loadLogos(stageId, -1);
            }
            // Shuffling once here sets the question order for the whole round.
            this.quizClubs = ListShuffler.shuffle(this.quizClubs);

            // setup answer listeners
            setupListeners();
            currentIndex = 0;
            this.currentClub = this.quizClubs.get(this.currentIndex);
            showQuestion();
            updateHeader();

            if (this.gameMode == Constants.TIME_MODE) {
                // only show timer if time quiz
                this.timerText.setVisibility(View.VISIBLE);
                // start time
                countDownTimer = new CountDownTimer((timeLimit + 10) * 1000, 1000) {
                    int remaining = timeLimit;

                    @Override
                    public void onTick(long count) {
                        timerText.setText(String.valueOf(remaining));
                        progressBar.setProgress(remaining);
                        // remaining is shown before this check, so 0 appears on the last tick.
                        // cancel stops further ticks before finishQuiz runs.
                        if (remaining == 0) {
                            cancel();
                            finishQuiz();
                        }
                        remaining--;
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }

        } catch (NullPointerException e) {
            String error = ApplicationMetaInfo.versionName;
            String error_msg = "error_position_" + error + "_";
            error_msg += "_" + DeviceInfo.describeDevice();
            throw e;
        }
        //show banner......
        showBanner();
    }

    private void shakeView(View responseLogoView) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        responseLogoView.startAnimation(shake);
    }

    private void setupListeners() {
        this.wrongAnswerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shake is applied to the club name text, not to the tapped logo.
                final View answerLogoView = findViewById(R.id.club_logo_name_text);
                shakeView(answerLogoView);
                VibrateUtil.vibratePattern(getApplicationContext(), new long[]{0, 150, 100, 150}, -1);
                SoundManager.playError(getApplicationContext());

                ImageButton btn = (ImageButton) view;

                // show wrong icon
                ViewGroup parent = (ViewGroup) btn.getParent();
                // Each answer button's parent must keep the right icon at child 1 and the wrong
                // icon at child 2; both listeners and showQuestion rely on that order.
                parent.getChildAt(2).setVisibility(View.VISIBLE);

                QuizLevel tag = (QuizLevel) btn.getTag();
                String wrongName = tag.name;

                // The tapped button's tag is the club placed in that slot by showQuestion.
                // QuizResultActivity counts answers.size() of each subject as wrong answers.
                currentQuiz.addAnswer(wrongName);
            }
        };

        this.rightAnswerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // play sound right
                SoundManager.playCorrect(getApplicationContext());
                // vibrate
                VibrateUtil.vibrate(getApplicationContext(), 500);

                ImageButton rightBtn = (ImageButton) view;
                // show right icon
                final ViewGroup parent = (ViewGroup) rightBtn.getParent();
                parent.getChildAt(1).setVisibility(View.VISIBLE);

                currentQuiz.markFinished();
                // update current statusText
                updateRemaining();
                // This blocks further taps during the 500 ms delay. The buttons become clickable
                // again only through showQuestion's setOnClickListener calls, because an Android
                // view is marked clickable when it is given a click listener.
                disableAnswerButtons();
                // The right icon stays visible for the 500 ms delay and is hidden after
                // nextQuestion has set up the next logos.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextQuestion();
                        // hide right icon
                        parent.getChildAt(1).setVisibility(View.GONE);

                    }
                }, 500);

            }
        };
    }

    /**
     * Reuses the launching intent, so the game_mode, game_type and current_stage_id or time_level
     * extras reach QuizResultActivity together with the results.
     */
    private void finishQuiz() {
        // Only leave for the result page while this activity is in the foreground; otherwise
        // onResume leaves for it.
        if (resumed) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            Intent extra = getIntent();
            extra.putParcelableArrayListExtra("quiz_subject_result_list",
                    quizResults);
            extra.setClass(this, QuizResultActivity.class);
            startActivity(extra);
            finish();
        } else {
            finishPending = true;
        }
    }

    /**
     * If the user has left, nothing happens. When currentIndex is the last index, for example 9
     * with 10 clubs, finishQuiz runs instead of advancing.
     */
    private void nextQuestion() {
        if (!exiting) {
            if (currentIndex == this.quizClubs.size() - 1) {
                // no next question
                finishQuiz();
            } else {
                this.currentClub = this.quizClubs.get(++currentIndex);
                showQuestion();
            }
        }
    }

    private void showQuestion() {
        this.currentClub = this.quizClubs.get(currentIndex);
        AppLog.debug("LogoToNameQuizActivity", "club name: " + currentClub.name
                + ", id: " + currentClub.id);

        TextView clubName = (TextView) findViewById(R.id.club_logo_name_text);
        clubName.setText(currentClub.name);
        // The slot, from 0 to 3, that will hold the correct logo and the right-answer listener.
        int id = this.random.nextInt(answerButtons.length);

        // Every button first gets the wrong-answer listener; only the chosen slot is switched to
        // the right one below.
        for (ImageButton ib : this.answerButtons) {
            ib.setOnClickListener(this.wrongAnswerListener);
        }

        this.answerButtons[id].setOnClickListener(this.rightAnswerListener);
        // pick 4 other clubs as wrong choices
        int[] clbs = pickChoices(currentClub);
        // pickChoices fills all four slots with wrong clubs. The slot at id is then overwritten
        // with the correct logo, club tag and name.
        ArrayList<String> list = new ArrayList<String>(clbs.length);

        // generate four answer buttons
        for (int i = 0; i < clbs.length; i++) {
            int clb = clbs[i];
            QuizLevel club = this.allClubs.get(clb);
            Drawable logo = DrawableCache.getInstance(this).getDrawable(club.getKey(), false);
            this.answerButtons[i].setBackgroundDrawable(logo);
            this.answerButtons[i].setTag(club);
            list.add(i, club.name);
        }
        // set correct answer
        Drawable logo = DrawableCache.getInstance(this).getDrawable(currentClub.getKey(), false);
        this.answerButtons[id].setBackgroundDrawable(logo);
        this.answerButtons[id].setTag(currentClub);
        list.set(id, currentClub.name);

        // hide wrong icons
        for (ImageButton ib : this.answerButtons) {
            // This hides any wrong icons left over from the previous question before the new one
            // is answered.
            if (ib.getParent() != null) {
                ViewGroup parent = (ViewGroup) ib.getParent();
                parent.getChildAt(2).setVisibility(View.GONE);
            }
        }

        // The subject stores the club id, the correct slot and the four names in slot order. It is
        // added right away, so a time-out mid-question still reports it, unfinished.
        currentQuiz = new QuizSubject(currentClub.id, id, list);
        quizResults.add(currentQuiz);
    }

    /**
     * Draws four distinct indexes into allClubs, redrawing any index already taken or whose club
     * shares the correct club's name. This needs at least four clubs in allClubs with a name other
     * than the correct one.
     */
    private int[] pickChoices(QuizLevel correct) {
        ArrayList<Integer> temp = new ArrayList<Integer>(4);
        int[] ar = new int[4];
        for (int i = 0; i < ar.length; i++) {
            int index = this.random.nextInt(this.allClubs.size());
            while (temp.contains(index) || this.allClubs.get(index).name.equals(correct.name)) {
                index = this.random.nextInt(this.allClubs.size());
            }
            temp.add(index);
            ar[i] = index;
        }
        return ar;
    }

    private void disableAnswerButtons() {
        for (ImageButton ib : this.answerButtons) {
            ib.setClickable(false);
        }
    }

    /**
     * In time mode the progress bar counts seconds from timeLimit; in stage mode it counts
     * questions from quizClubs.size().
     */
    private void updateHeader() {
        // update statusText
        String remaining = "";
        if (this.gameMode == Constants.TIME_MODE) {
            remaining += getText(R.string.level) + "-" + getText(LevelNames.getDifficultyName(timeLevel)) + ",  ";
            progressBar.setMax(timeLimit);
            progressBar.setProgress(timeLimit);

        } else {
            remaining += getText(R.string.stage) + "-" + String.valueOf(stageId)
                    + ",  ";
            progressBar.setMax(quizClubs.size());
            progressBar.setProgress(quizClubs.size());
        }

        remaining += getText(R.string.football_club_ag)
                + String.valueOf(this.quizClubs.size());
        this.statusText.setText(remaining);
    }

    /**
     * Called before nextQuestion increments currentIndex. With 10 clubs, a right answer on index 0
     * shows 9. Only stage mode moves the progress bar here, because the timer drives it in time
     * mode.
     */
    private void updateRemaining() {
        String number = String.valueOf(
                this.quizClubs.size() - (currentIndex + 1));
        // update statusText
        String remaining = "";
        if (this.gameMode == Constants.TIME_MODE) {
            remaining += getText(R.string.level) + "-" + getText(LevelNames.getDifficultyName(timeLevel)) + ",  ";
        } else {
            remaining += getText(R.string.stage) + "-" + String.valueOf(stageId)
                    + ",  ";
            progressBar.setProgress(Integer.parseInt(number));
        }
        remaining += getText(R.string.football_club_ag)
                + number;
        this.statusText.setText(remaining);
    }

    @Override
    public void onBackPressed() {

        // Set before the timer is cancelled so that a pending delayed nextQuestion cannot reach
        // finishQuiz.
        this.exiting = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        // This completes a finishQuiz that arrived while paused, such as a timer tick or a delayed
        // right answer.
        if (finishPending) {
            finishPending = false;
            finishQuiz();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected boolean allowsInterstitial() {
        // Returns false only in time mode.
        return gameMode != Constants.TIME_MODE;
    }

}
