/*
 * Lets the player choose one of two quiz directions and then opens the screen for the game mode
 * the caller passed in. Both buttons follow the same steps: STAGE_MODE opens LogoStageActivity,
 * and any other mode opens TimeLevelSelectActivity. The started activity gets the mode as
 * "game_mode" and the chosen direction as "game_type". The dialog then dismisses itself.
 */
package com.mimetra.fblogoquiz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.LogoStageActivity;
import com.mimetra.fblogoquiz.R;
import com.mimetra.fblogoquiz.TimeLevelSelectActivity;
import com.mimetra.fblogoquiz.util.SoundManager;

public class QuizTypeDialog extends Dialog {
	
	Button mBtnClose, mBtnRate, mBtnCancel;
	
	TextView mTvTitle, mTvContent;
	
	Activity host;
	
	public QuizTypeDialog(final Activity activity, final int gameMode) {
		super(activity, R.style.Dialog);
		host = activity;
		setContentView(R.layout.dialog_select_game_mode);
		
		Button btnQuiz1 = (Button)findViewById(R.id.btnLogo2Name);
		Button btnQuiz2 = (Button)findViewById(R.id.btnName2Logo);
		
		btnQuiz1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playClick(activity);
				Class c;
				// Only STAGE_MODE goes to the stage screen; every other value of gameMode falls
				// through to the timed level selection.
				if(gameMode == Constants.STAGE_MODE) {
					c = LogoStageActivity.class;
				}
				else {
					c = TimeLevelSelectActivity.class;
				}
				Intent intent = new Intent(activity, c);
				intent.putExtra("game_mode", gameMode);
				intent.putExtra("game_type", Constants.LOGO_2_NAME);
				activity.startActivity(intent);
				// Dismissed after startActivity, so the dialog does not stay open over the host
				// when the player comes back.
				QuizTypeDialog.this.dismiss();
			}
		});
		
		btnQuiz2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playClick(activity);
				Class c;
				// Same target choice as the first button; the two listeners differ only in the
				// game_type extra.
				if(gameMode == Constants.STAGE_MODE) {
					c = LogoStageActivity.class;
				}
				else {
					c = TimeLevelSelectActivity.class;
				}
				Intent intent = new Intent(activity, c);
				intent.putExtra("game_mode", gameMode);
				intent.putExtra("game_type", Constants.NAME_2_LOGO);
				activity.startActivity(intent);
				QuizTypeDialog.this.dismiss();
			}
		});
		
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				QuizTypeDialog.this.dismiss();
			}
		});
	}

	
	
}
