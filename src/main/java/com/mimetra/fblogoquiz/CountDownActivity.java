/*
 * Shows a short image countdown before a quiz, then forwards the launching intent, with its
 * extras, to the logo-to-name or name-to-logo quiz screen chosen by its game_type extra. One
 * CountDownTimer changes the images and also starts the quiz, after which this screen finishes.
 */
package com.mimetra.fblogoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.AppLog;

public class CountDownActivity extends BaseActivity{

	ImageView countDownImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_down_layout);
		countDownImage = (ImageView) findViewById(R.id.image_count_down);
		AppLog.debug("CountDownActivity", "quiz level: " + getIntent().getIntExtra("time_level", -1));
		
		// The incoming intent is reused so that game_mode, time_level and the other extras reach
		// the quiz unchanged.
		final Intent intent = getIntent();
		if(intent.getIntExtra("game_type", -1) == Constants.LOGO_2_NAME){
			intent.setClass(this, LogoToNameQuizActivity.class);
		}else{
			intent.setClass(this, NameToLogoQuizActivity.class);
		}
		
		
		CountDownTimer timer = new CountDownTimer(5000, 1000) {
			
			// Starts at 4 and drops by one each tick, so the ticks show countdown_3, countdown_2
			// and countdown_1. The tick that reaches 0 starts the quiz about three seconds in,
			// well inside the 5000 ms span, so onFinish has nothing to do.
			int secondsLeft = 4;

			@Override
			public void onTick(long millisUntilFinished) {
				secondsLeft --;
				if(secondsLeft==0){
					cancel();
					startActivity(intent);
					finish();
				}
				
				String name = "countdown_" + secondsLeft;
				int id = getResources().getIdentifier(name, "drawable", getPackageName());
				countDownImage.setImageResource(id);
			}
			
			@Override
			public void onFinish() {
				
			}
		};
		
		timer.start();

		showBanner();

		LayoutAdjuster.getInstance(this).adjustView(getWindow().getDecorView());
	}
	
	/**ignore back button*/
	@Override
	public void onBackPressed() {
	}

	@Override
	protected boolean shouldShowAds() {
		return false;
	}



	@Override
	protected boolean allowsInterstitial() {
		return false;
	}
}
