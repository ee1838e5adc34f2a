/*
 * Shows one logo with a text box, checks the typed name with LogoNameMatcher and returns the
 * outcome to the list screen as a result with code 1. A correct guess is saved through
 * LogoDbHelper, locks the back-to-list button and finishes after 1.5 seconds with guess set to
 * true. A wrong guess only shows the wrong mark and leaves the screen open. The score header shows
 * the stage totals passed in as extras.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.drawable.DrawableCache;
import com.mimetra.fblogoquiz.db.DatabaseHelper;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.util.LogoNameMatcher;
import com.mimetra.util.AppLog;

public class LogoPreviewActivity extends BaseActivity{

	private Handler handler = new Handler();
	Bundle extras;
	DatabaseHelper databaseHelper;
	String clubName;
	int clubId;
	boolean guessed=false;
	int stage, winScore, totalScore, guessedLogos, totalLogos;
	Intent resultIntent;
	LogoDbHelper dataManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_preview_layout);
		extras = getIntent().getExtras();
		String imageName = extras.getString("image");
		clubId= extras.getInt("_id");
		clubName= extras.getString("name");
		guessed= extras.getBoolean("guess");
		this.stage = extras.getInt("stage");
		this.winScore = extras.getInt("stage_w_score");
		this.totalScore = extras.getInt("stage_t_score");
		this.guessedLogos = extras.getInt("stage_g_logo");
		this.totalLogos = extras.getInt("stage_t_logo");
		// resultIntent starts as a copy of every incoming extra, so leaving without a correct
		// guess hands back the original guess value.
		resultIntent =new Intent();
		resultIntent.putExtras(extras);
		Drawable image = DrawableCache.getInstance(this).getDrawable(imageName, false);
		((ImageView)findViewById(R.id.imageBrand)).setImageDrawable(image);
		
		databaseHelper = new DatabaseHelper(this, 19);
		dataManager = new LogoDbHelper(this);
		updateScoreViews();
		showBanner();
	}

	public void check(View view){
		String input = ((EditText)findViewById(R.id.editTextLogo)).getText().toString();
		// clubName is the name extra, which the list fills with the club name.
		guessed = LogoNameMatcher.matchesName(this.clubName, input);
			AppLog.debug("LogoListActivity", "input string: " + input + ", guess result: " + guessed);
			// Only the extras bundle is changed here, not resultIntent; the change reaches the
			// result when the delayed task copies it in.
			extras.putInt("_id", this.clubId);
			extras.putBoolean("guess", guessed);
			if(guessed){
				dataManager.updateGuess(this.clubId, guessed);
				// Blocking the back-to-list button keeps the user from leaving before the delayed
				// result with guess true has been set.
				findViewById(R.id.btn_back_2_list).setClickable(false);
				Toast.makeText(this, R.string.guess_right, Toast.LENGTH_SHORT).show();
				findViewById(R.id.img_guess_wrong).setVisibility(View.GONE);
				findViewById(R.id.img_guess_right).setVisibility(View.VISIBLE);
				
				
				// After 1500 ms the updated extras are merged into resultIntent and the activity
				// finishes with result code 1, which the list screen handles.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						resultIntent.putExtras(extras);
						setResult(1, resultIntent);
						finish();
						
					}
				}, 1500);
			}else{
				Toast.makeText(this, R.string.guess_wrong, Toast.LENGTH_SHORT).show();

				findViewById(R.id.img_guess_right).setVisibility(View.GONE);
				findViewById(R.id.img_guess_wrong).setVisibility(View.VISIBLE);
			}
	}
	
	private void updateScoreViews(){
		((TextView)findViewById(R.id.win_score)).setText(String.valueOf(winScore));
		((TextView)findViewById(R.id.total_logos)).setText(String.valueOf(guessedLogos) + "/" + String.valueOf(totalLogos));
	}
	
	public void back(View view){
		onBackPressed();
	}
	public void cancel(View view){
		back(view);
	}

	@Override
	public void onBackPressed() {
		// setResult must come before finish for the list screen to receive the result.
		setResult(1, resultIntent);
		finish();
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
