/*
 * Runs a multiple-choice quiz in which each round shows one logo and four name buttons, one of
 * which holds the right name at a random position. Questions come from LogoDbHelper by time level
 * in time mode or by stage id in stage mode, and they are shuffled; decoy names are drawn from
 * every logo. Each shown question becomes a QuizSubject in subjects, wrong picks are added to it,
 * and a right pick marks it finished and moves on after half a second. The quiz ends after the
 * last question or, in time mode, when the countdown reaches zero. finishQuiz then hands subjects
 * to QuizResultActivity, waiting for onResume if the screen is paused.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetra.drawable.DrawableCache;
import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.pojo.QuizLevel;
import com.mimetra.fblogoquiz.pojo.QuizSubject;
import com.mimetra.fblogoquiz.util.LevelNames;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.info.ApplicationMetaInfo;
import com.mimetra.info.DeviceInfo;
import com.mimetra.util.AppLog;
import com.mimetra.util.ListShuffler;
import com.mimetra.util.VibrateUtil;

import java.util.ArrayList;
import java.util.Random;

public class LogoToNameQuizActivity extends BaseActivity{

	TextView secondsText;
	Bundle extras;
	ProgressBar progressBar;
	Button rightAnswerButton;
	Handler handler = new Handler();
	View.OnClickListener wrongAnswerListener,correctAnswerListener;
	ImageView clubLogoImage;
	TextView progressStatusText;
	LinearLayout clubSubjectLayout;
	/**
	 * allClubs is the full logo set and is used only for decoy names; quizClubs is the shuffled
	 * subset being asked.
	 */
	ArrayList<QuizLevel> allClubs,quizClubs;
	int gameMode;
	/**the level of the timed quiz*/
	int timeLevel = -1;
	Button[] answerButtons;
	int currentIndex;
	QuizLevel currentClub;
	QuizSubject currentSubject;
	Random random;
	ArrayList<QuizSubject> subjects;
	int stageId;
	LogoDbHelper dataManager;
	CountDownTimer countDownTimer;
	int timeLimit = 60;
	/**
	 * Set on back press so that a delayed nextQuestion does nothing once the screen is leaving.
	 */
	boolean quitting;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_2_name_quiz_layout);
		random = new Random();
		subjects = new ArrayList<QuizSubject>();
		answerButtons = new Button[4];
		
		dataManager = new LogoDbHelper(this);
		try{
		progressBar = (ProgressBar)findViewById(R.id.progressbar_stage_logo);
		progressStatusText = (TextView) findViewById(R.id.progress_status_text);
		secondsText = (TextView) findViewById(R.id.text_progress_second);
		clubLogoImage = (ImageView) findViewById(R.id.club_logo_image);
		clubSubjectLayout = (LinearLayout) findViewById(R.id.club_logo_subject);
		answerButtons[0] = (Button) findViewById(R.id.club_answer_btn_1);
		answerButtons[1] = (Button) findViewById(R.id.club_answer_btn_2);
		answerButtons[2] = (Button) findViewById(R.id.club_answer_btn_3);
		answerButtons[3] = (Button) findViewById(R.id.club_answer_btn_4);
		rightAnswerButton = (Button) findViewById(R.id.btn_test_right);
		
		allClubs = dataManager.loadLogos(-1, -1);
		this.extras = getIntent().getExtras();
		gameMode = getIntent().getIntExtra("game_mode", -1);
		// game_mode is expected to be TIME_MODE or STAGE_MODE, because the quiz list is loaded
		// only in those two branches.
		if(gameMode == Constants.TIME_MODE){
			timeLevel = getIntent().getIntExtra("time_level", -1);
			quizClubs = dataManager.loadLogos(-1, timeLevel);
		}else if(gameMode == Constants.STAGE_MODE){
			stageId = getIntent().getIntExtra("current_stage_id", -1);
			quizClubs = dataManager.loadLogos(stageId, -1);
		}
		
		quizClubs = (ArrayList<QuizLevel>) ListShuffler.shuffle(quizClubs);
		setupClickListeners();
		currentIndex = 0;
		currentClub = quizClubs.get(currentIndex);
		showCurrentClub();
		updateHeader();
		
		if(gameMode == Constants.TIME_MODE){
			secondsText.setVisibility(View.VISIBLE);
			// The timer runs for 70 s, but the quiz ends on the tick where secondsLeft reaches 0,
			// about 60 s in, after ticks showing 60, 59 and so on down to 0. The extra 10 s keep
			// onFinish, which does nothing, from coming first.
			countDownTimer  = new CountDownTimer((timeLimit+10)*1000, 1000) {
				int secondsLeft = timeLimit;
				@Override
				public void onTick(long millisUntilFinished) {
					secondsText.setText(String.valueOf(secondsLeft));
					progressBar.setProgress(secondsLeft);
					if(secondsLeft==0){
						cancel();
						finishQuiz();
					}
					secondsLeft--;
				}
				
				@Override
				public void onFinish() {
				}
			};
			countDownTimer.start();
		}
		}catch(NullPointerException e){
			String messageId = "error_position_" 
					+ ApplicationMetaInfo.versionCode + "_";
			messageId += "_" + DeviceInfo.describeDevice();
			throw e;
		}
		
		
		showBanner();
	}
	
	private void shakeView(View view){
		final Animation shakeAnim = AnimationUtils.loadAnimation(LogoToNameQuizActivity.this,
				R.anim.shake);
		view.startAnimation(shakeAnim);
	}
	
	/**
	 * Two shared listeners are built once, and showCurrentClub assigns them to the buttons again
	 * for every question.
	 */
	private void setupClickListeners(){
		wrongAnswerListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				shakeView(findViewById(R.id.club_logo_image));
				VibrateUtil.vibratePattern(getApplicationContext(), 
						new long[]{0, 150, 100, 150}, -1);
				SoundManager.playError(getApplicationContext());
				
				Button answerButton = (Button) view;
				// Each button's parent holds the answer marks by position: child 1 is the right
				// mark and child 2 is the wrong mark, so the layout must keep that order.
				View image = ((ViewGroup)answerButton.getParent()).getChildAt(2);
				image.setVisibility(View.VISIBLE);
				String answered = answerButton.getText().toString();
				// The wrong name picked is stored on the current question's record, which the
				// results screen receives.
				currentSubject.addAnswer(answered);
			}
		};
		
		correctAnswerListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				SoundManager.playCorrect(getApplicationContext());
				VibrateUtil.vibrate(getApplicationContext(), 500);
				final ViewGroup parent = (ViewGroup) ((Button)view).getParent();
				View image = parent.getChildAt(1);
				image.setVisibility(View.VISIBLE);
				currentSubject.markFinished();
				updateProgress();
				// The buttons stay disabled until showCurrentClub sets their listeners again,
				// since setOnClickListener makes a view clickable.
				disableButtons();
				// After 500 ms the next question is shown and the right mark on the tapped
				// button's row is hidden again.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						nextQuestion();
						parent.getChildAt(1).setVisibility(View.GONE);
					}
				}, 500);
			}
		};
	}
	
	
	private void finishQuiz() {
		// Results only open while this screen is in the foreground; otherwise onResume opens them.
		if(!resumed){
			finishPending = true;
			return;
		}
		// The timer is also stopped here because finishing can come from the last answer and not
		// only from the timer.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		Intent intent = getIntent();
		intent.putParcelableArrayListExtra("quiz_subject_result_list", subjects);
		intent.setClass(this, QuizResultActivity.class);
		startActivity(intent);
		finish();
	}


	private void nextQuestion() {
		if(quitting){
			return;
		}
		int count = quizClubs.size();
		if(currentIndex==count - 1){
			finishQuiz();
		}else{
			currentClub = quizClubs.get(++currentIndex);
			showCurrentClub();
		}
	}


	private void showCurrentClub() {
		currentClub = quizClubs.get(currentIndex);
		AppLog.debug("LogoToNameQuizActivity", "club name: " + currentClub.name + ", id: " + currentClub.id);
		Drawable drawable = DrawableCache.getInstance(this).getDrawable(currentClub.getKey(), false);
		this.clubLogoImage.setImageDrawable(drawable);
		// correctIndex is 0 to 3. Every button gets the wrong listener first, and then only the
		// button at correctIndex gets the right listener.
		int correctIndex = random.nextInt(answerButtons.length);
		for(Button btn : answerButtons){
			btn.setOnClickListener(wrongAnswerListener);
		}
		answerButtons[correctIndex].setOnClickListener(correctAnswerListener);
		// Four decoys fill all the buttons first. The button text and the option at correctIndex
		// are then replaced with the correct name.
		int[] optionIndices = pickOptionIndices(currentClub);
		ArrayList<String> options = new ArrayList<String>(optionIndices.length);
		String answer;
		int index;
		for(int i=0;i<optionIndices.length;i++){
			index = optionIndices[i];
			QuizLevel currClub = allClubs.get(index);
			answer = currClub.name;
			answerButtons[i].setText(answer);
			options.add(i, answer);
		}
		
		// Example: with correctIndex 2 and decoys A, B, C and D, the buttons read A, B, the right
		// name and D, and options holds the same list.
		answerButtons[correctIndex].setText(currentClub.name);
		options.set(correctIndex, currentClub.name);
		// Clears the wrong marks left from the previous question; the right mark is cleared by the
		// delayed task in the right-answer listener.
		for(Button btn : answerButtons){
			if(btn.getParent()!=null){
				((ViewGroup)btn.getParent()).getChildAt(2).setVisibility(View.GONE);
			}
		}
		//create a record
		currentSubject = new QuizSubject(currentClub.id,correctIndex, options);
		// The record is added when the question is shown, so a question still unanswered at
		// time-out also goes to the results.
		subjects.add(currentSubject);
	}


	/**
	 * Picks four distinct indices into allClubs whose names differ from the right name, redrawing
	 * at random on each clash. allClubs must have at least four such entries, or the redraw loop
	 * cannot end.
	 */
	private int[] pickOptionIndices(QuizLevel correctClub) {
		ArrayList<Integer> optionIndices = new ArrayList<Integer>(4);
		int[] indices = new int[4];
		int randomIndex;
		for(int i=0;i<indices.length;i++){
			randomIndex = random.nextInt(allClubs.size());
			while(optionIndices.contains(new Integer(randomIndex))
					||allClubs.get(randomIndex).name.equals(correctClub.name)){
				randomIndex = random.nextInt(allClubs.size());
			}
			optionIndices.add(randomIndex);
			indices[i] = randomIndex;
		}
		return indices;
	}
	
	private void disableButtons(){
		for(Button btn : answerButtons){
			btn.setClickable(false);
		}
	}


	/**
	 * The header shows the level name in time mode or the stage id otherwise, followed by the
	 * number of questions. The progress bar counts seconds in time mode and questions left in
	 * stage mode.
	 */
	private void updateHeader() {
		this.progressStatusText.setText((String)
				(gameMode == Constants.TIME_MODE?
				getText(R.string.level)+"-"+getText(LevelNames.getDifficultyName(timeLevel)) + ",  ":
				getText(R.string.stage)+"-"+String.valueOf(stageId) + ",  " )+ 
				getText(R.string.football_club_ag) + String.valueOf(quizClubs.size()));
		if(gameMode == Constants.TIME_MODE){
			progressBar.setMax(timeLimit);
			progressBar.setProgress(timeLimit);
		}else{
			progressBar.setMax(quizClubs.size());
			progressBar.setProgress(quizClubs.size());
		}
	}
	/**
	 * Runs before nextQuestion moves the index, so it counts the questions after the one just
	 * answered: with 10 questions, answering index 0 gives 9. In time mode the bar is left to the
	 * timer.
	 */
	private void updateProgress(){
		int currentNumber = quizClubs.size() - (currentIndex + 1);
		this.progressStatusText.setText((String) 
				(gameMode == Constants.TIME_MODE?
						getText(R.string.level)+"-"+getText(LevelNames.getDifficultyName(timeLevel)) + ",  ":
							getText(R.string.stage)+"-"+String.valueOf(stageId) + ",  " )+ 
					getText(R.string.football_club_ag) + String.valueOf(currentNumber));
		if(gameMode != Constants.TIME_MODE){
			progressBar.setProgress(currentNumber);
		}
	}
	
	@Override
	public void onBackPressed() {
		//abort the quiz
		quitting = true;
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		finish();
		super.onBackPressed();
	}
	
	/**
	 * True between onResume and onPause; finishQuiz opens the results only while it is set.
	 */
	private boolean resumed;
	/** Set when the quiz ended while paused, so that onResume opens the results. */
	private boolean finishPending;
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if(finishPending){
			finishPending = false;
			finishQuiz();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}


	@Override
	protected boolean allowsInterstitial() {
		return !(gameMode == Constants.TIME_MODE);
	}
}
