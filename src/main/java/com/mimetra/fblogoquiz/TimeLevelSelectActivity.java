/*
 * Shows the stored score for each of the three time difficulties of the game type named in the
 * launching intent, and on a tap forwards that same intent to CountDownActivity with the chosen
 * difficulty added. The three select methods take a View, as click handlers do, and differ only in
 * the level they put in time_level.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.fblogoquiz.util.SoundManager;

public class TimeLevelSelectActivity extends BaseActivity {
	   TextView tvEasy;
	   TextView tvNormal;
	   TextView tvHard;

	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.time_level_select_layout);
	        tvEasy = (TextView)findViewById(R.id.tv_60s_easy);
	        tvNormal = (TextView)findViewById(R.id.tv_60s_normal);
	        tvHard = (TextView)findViewById(R.id.tv_60s_hard);
	        // The value -1 is used when the launcher sent no game_type, and it is passed to
	        // ScoreStore unchanged.
	        int from = getIntent().getIntExtra("game_type", -1);
	        tvEasy.setText(ScoreStore.getLevel(this, Constants.LEVEL_EASY, from)+" "+getText(R.string.pts));
	        tvNormal.setText(ScoreStore.getLevel(this, Constants.LEVEL_NORMAL, from)+" "+getText(R.string.pts));
	        tvHard.setText(ScoreStore.getLevel(this, Constants.LEVEL_HARD, from)+" "+getText(R.string.pts));
	        showBanner();
	   }

	    public void selectEasy(View view) {
	        SoundManager.playClick(getApplicationContext());
	        // getIntent returns this activity's own intent, so game_type and any other extras
	        // travel on to CountDownActivity. The new target class and time_level also stay on
	        // that intent, and a later tap overwrites time_level.
	        Intent intent = getIntent();
	        intent.setClass(this, CountDownActivity.class);
	        intent.putExtra("time_level", Constants.LEVEL_EASY);
	        startActivity(intent);
	    }
	    
	    public void selectNormal(View view) {
	        SoundManager.playClick(getApplicationContext());
	        Intent intent = getIntent();
	        intent.setClass(this, CountDownActivity.class);
	        intent.putExtra("time_level", Constants.LEVEL_NORMAL);
	        startActivity(intent);
	    }
	    
	    public void selectHard(View view) {
	        SoundManager.playClick(getApplicationContext());
	        Intent intent = getIntent();
	        intent.setClass(this, CountDownActivity.class);
	        intent.putExtra("time_level", Constants.LEVEL_HARD);
	        startActivity(intent);
	    }
	}
