/*
 * Shows the stages of the chosen game type as a grid, with the overall score and the guessed/total
 * logo count above it. Stages and totals are read synchronously from LogoDbHelper in onCreate
 * before the grid is built, because setupGrid reads the stages array. Tapping a stage checks again
 * whether it is locked. A locked stage plays an alert and shows its unlock condition, while an
 * open one forwards this screen's intent, with the stage id added, to the quiz screen that matches
 * game_type.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.adapter.StageGridAdapter;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.AppLog;

public class LogoStageActivity extends BaseActivity {
	
	StageRules[] stages;
	int winScore, totalScore, guessedLogos, totalLogos, clickedPosition;
	View clickedView;
	LogoDbHelper dataManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_stage_layout);
		
		dataManager = new LogoDbHelper(this);
		loadStages();
		setupGrid();
		showBanner();

		LayoutAdjuster.getInstance(this).adjustView(getWindow().getDecorView());
	}

	
	/**
	 * loadTotals returns four values in a fixed order: win score, total score, guessed logos and
	 * total logos.
	 */
	private void loadStageInfo(){
		int[] array = dataManager.loadTotals();
		winScore = array[0];
		totalScore = array[1];
		guessedLogos = array[2];
		totalLogos = array[3];
	}
	private void updateScoreViews(){
		((TextView)findViewById(R.id.win_score)).setText(String.valueOf(winScore));
		((TextView)findViewById(R.id.total_logos)).setText(String.valueOf(guessedLogos) + "/" + String.valueOf(totalLogos));
	}
	
	private void loadStages() {
		if(AppLog.debugEnabled){
			AppLog.info("LogoStageActivity", "LoadTask loadData 1..");
		}
		// game_type comes from the launching intent and picks which stage rules are loaded.
		final int gameType = getIntent().getIntExtra("game_type", -1);
		if(AppLog.debugEnabled){
			AppLog.info("LogoStageActivity", "LoadTask loadData 2..");
		}
		this.stages = dataManager.loadStages(LogoStageActivity.this, gameType);
		if(AppLog.debugEnabled){
			AppLog.info("LogoStageActivity", "LoadTask loadData 3..");
		}
			loadStageInfo();
		if(AppLog.debugEnabled){
			AppLog.info("LogoStageActivity", "LoadTask loadData 4..");
		}
	}
	
	private void setupGrid(){
		
		final int gameType = getIntent().getIntExtra("game_type", -1);
		updateScoreViews();
		GridView gridView = (GridView) findViewById(R.id.logo_stage_grid);
		StageGridAdapter adapter = new StageGridAdapter(this, LogoStageActivity.this.stages, gameType);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppLog.debug("LogoStageActivity", "on stage item click");
				StageRules item = stages[position];
				clickedPosition= position;
				clickedView = view;
				// A locked stage blocks entry and shows the condition.
				item.locked = StageRules.isStageLocked(LogoStageActivity.this, item.stageId, gameType);
				// item.locked was just recomputed from the stored state on this tap, so progress
				// made since the grid was built counts.
				if(item.locked){
					SoundManager.playAlert(getApplicationContext());
					// stageId must be at least 1 here. For stage 3, the message gets
					// scoreThresholds[2] and 2.
					String hint = String.format(
							getText(R.string.stage_condition_2).toString(), 
							StageRules.scoreThresholds[item.stageId-1], item.stageId-1);
					Toast.makeText(LogoStageActivity.this, hint, Toast.LENGTH_SHORT).show();
				}else{
					SoundManager.playClick(getApplicationContext());
					
					// Reusing this screen's intent passes game_type, game_mode and the other
					// launch extras on to the quiz, with current_stage_id added. In stage mode the
					// logo-to-name quiz loads that stage's logos by this id.
					Intent intent = LogoStageActivity.this.getIntent();
					if(gameType == Constants.LOGO_2_NAME){
						intent.setClass(LogoStageActivity.this, LogoToNameQuizActivity.class);
					}else{
						intent.setClass(LogoStageActivity.this, NameToLogoQuizActivity.class);
					}
					intent.putExtra("current_stage_id", item.stageId);
					startActivity(intent);
				}
				
			}
		});
		
	}
	
	
	public void back(View view){
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
