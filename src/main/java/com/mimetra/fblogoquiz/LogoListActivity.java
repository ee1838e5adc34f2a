/*
 * Lists the logos of one stage in a grid and opens a preview screen for the tapped logo, then
 * refreshes that cell's check mark and the score header from the preview's result. Stage totals
 * arrive as extras. A background task then reloads them from LogoDbHelper together with the logos,
 * and the grid is built only after that load ends. The tapped position and view are kept in fields
 * so onActivityResult knows which item to update.
 */
package com.mimetra.fblogoquiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.fblogoquiz.adapter.LogoGridAdapter;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.pojo.QuizLevel;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.util.AppLog;

import java.util.ArrayList;

public class LogoListActivity extends BaseActivity {

	ArrayList<QuizLevel> logos;
	Bundle extras;
	int stage;
	int winScore;
	int totalScore;
	int guessedLogos;
	int totalLogos;
	/**
	 * clickedPosition and clickedView record the last tapped cell, and onActivityResult reads them
	 * to update the matching QuizLevel and its check view.
	 */
	int clickedPosition;
	ProgressDialog progressDialog;
	View clickedView;
	LogoDbHelper dataManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_list_layout);
		this.extras = getIntent().getExtras();
		stage = extras.getInt("stage");
		winScore = extras.getInt("stage_w_score");
		totalScore = extras.getInt("stage_t_score");
		guessedLogos = extras.getInt("stage_g_logo");
		totalLogos = extras.getInt("stage_t_logo");
		dataManager = new LogoDbHelper(this);
		new LoadDataTask(this).execute();
		
		showBanner();
	}

	/**
	 * Overwrites the totals taken from extras with the current database values, so the scores stay
	 * right after a guess is saved on the preview screen.
	 */
	private void loadStageInfo(){
		StageRules stageRules = dataManager.loadStage(stage);
		winScore = stageRules.winScore;
		totalScore = stageRules.totalScore;
		guessedLogos = stageRules.guessedLogos;
		totalLogos = stageRules.totalLogos;
	}
	
	private void updateScoreViews(){
		((TextView)findViewById(R.id.win_score)).setText(String.valueOf(winScore));
		((TextView)findViewById(R.id.total_logos)).setText(String.valueOf(guessedLogos) + "/" + String.valueOf(totalLogos));
	}
	
	/**
	 * Runs on the AsyncTask's background thread and only fills fields; views are touched later, in
	 * setupGrid.
	 */
	private void loadLogos(){
		this.logos = dataManager.loadLogos(stage, -1);
		loadStageInfo();
	}
	
	private void setupGrid(){
		updateScoreViews();
		GridView gridView = (GridView) findViewById(R.id.logo_list_grid);
		LogoGridAdapter adapter = new LogoGridAdapter(this, this.logos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QuizLevel club = logos.get(position);
				clickedPosition= position;
				clickedView = view;
				Intent intent = new Intent(LogoListActivity.this, LogoPreviewActivity.class);
				// Keys must match what LogoPreviewActivity reads. The name it matches input
				// against is club.name, not club.image.
				intent.putExtra("_id", club.id);
				intent.putExtra("guess", club.guessed);
				intent.putExtra("image", club.image);
				intent.putExtra("name", club.name);
				intent.putExtra("level", club.level);
				
				intent.putExtra("stage", stage);
				intent.putExtra("stage_t_logo", totalLogos);
				intent.putExtra("stage_g_logo", guessedLogos);
				intent.putExtra("stage_t_score", totalScore);
				intent.putExtra("stage_w_score", winScore);
				// Request code 1 is the only case that onActivityResult handles.
				startActivityForResult(intent, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The preview sets a result intent carrying its extras on both of its exits, so guess is
		// read from there. If guess is missing, the item keeps its current value.
		Bundle extra = data.getExtras();
		QuizLevel item = this.logos.get(clickedPosition);
		switch(requestCode){
		case(1):
			item.guessed = extra.getBoolean("guess", item.guessed);
			AppLog.debug("LogoListActivity", "on result, guess:" + item.guessed + ", current view: " + this.clickedView);
			// The QuizLevel is updated even without a stored view, but the check mark is toggled
			// only on the stored cell view.
			if(clickedView!=null){
				if(item.guessed){
					((ImageView)this.clickedView.findViewById(R.id.logo_check_view))
						.setVisibility(View.VISIBLE);
				}else{
					((ImageView)this.clickedView.findViewById(R.id.logo_check_view))
						.setVisibility(View.GONE);
				}
			}
			// Totals are reread from the database because the preview writes a correct guess there
			// before it returns.
			loadStageInfo();
			updateScoreViews();

		}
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
	
	/**
	 * Loads the logos and stage totals off the UI thread while a progress dialog shows.
	 * onPreExecute and onPostExecute run on the UI thread, so the dialog and the grid are created
	 * there, and the dialog is dismissed after the grid is set up.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void>{
		
		LogoListActivity activity;
		
		public LoadDataTask(LogoListActivity activity){
			this.activity  = activity;
		}

		
		@Override
		protected Void doInBackground(Void... params) {
			activity.loadLogos();
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(getText(R.string.loading_data));
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			activity.setupGrid();
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
}
