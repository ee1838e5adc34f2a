/*
 * Shows a settings dialog over the host activity with three buttons: sound and vibration toggles
 * whose labels mirror the stored settings, and a reset button that wipes saved progress after a
 * confirmation dialog. Each toggle reads the current setting from SettingsCommonUtil, flips it and
 * relabels itself, so the label and the stored value change together on every click. The reset
 * path goes through LogoDbHelper to list the stages and through ScoreUtil to clear their scores.
 */
package com.mimetra.fblogoquiz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.R;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.fblogoquiz.util.ScoreUtil;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.SettingsCommonUtil;

public class OptionDialog extends Dialog {
	
	Button mBtnClose, mBtnRate, mBtnCancel;
	
	TextView mTvTitle, mTvContent;
	
	Activity host;
	
	LogoDbHelper mLogoDbHelper;
	
	public OptionDialog(final Activity activity) {
		super(activity, R.style.Dialog);
		host = activity;
		setContentView(R.layout.dialog_option);
		
		// Kept as a field so the reset confirmation callback, which runs later, can load the stage
		// list.
		mLogoDbHelper = new LogoDbHelper(host);
		
		// The labels are set from the stored settings when the dialog is built, so the dialog
		// opens showing the current state.
		Button btnSound = (Button)findViewById(R.id.btnSound) ;
		if(SettingsCommonUtil.isSoundEnable(host)) {
			btnSound.setText(R.string.sound_on);
		}
		else {
			btnSound.setText(R.string.sound_off);
		}
		
		Button btnVibrate = (Button)findViewById(R.id.btnVibrate) ;
		if(SettingsCommonUtil.isVibrateEnable(host)) {
			btnVibrate.setText(R.string.vibrate_on);
		}
		else {
			btnVibrate.setText(R.string.vibrate_off);
		}
		
		Button btnReset = (Button)findViewById(R.id.btnReset) ;
		
		btnSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playClick(host);
				// The label is chosen from the stored value read at click time, not from the
				// button text, so label and setting line up again after each click.
				boolean isSoundEnable = SettingsCommonUtil.isSoundEnable(host);
				final Button btnSound = (Button)findViewById(R.id.btnSound);
				if(isSoundEnable) {
					btnSound.setText(R.string.sound_off);
					SettingsCommonUtil.setSoundEnable(host, false);
				}
				else {
					btnSound.setText(R.string.sound_on);
					SettingsCommonUtil.setSoundEnable(host, true);
				}
			}
		});
		
		btnVibrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playClick(activity);
				boolean isVibrateEnable = SettingsCommonUtil.isVibrateEnable(host);
				final Button btnVibrate = (Button)findViewById(R.id.btnVibrate);
				if(isVibrateEnable) {
					btnVibrate.setText(R.string.vibrate_off);
					SettingsCommonUtil.setVibrateEnable(host, false);
				}
				else {
					btnVibrate.setText(R.string.vibrate_on);
					SettingsCommonUtil.setVibrateEnable(host, true);
				}
			}
		});
		
		// Reset only opens a confirmation; nothing is cleared unless the confirm callback runs.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.playClick(host);
				final Dialog resetDialog = DialogUtil.showNormalConfirmDialog(host, null,
						R.string.reset_dialog_content, R.string.reset_dialog_title,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// For every stage, the score is set to 0 for both quiz directions
								// (name-to-logo and logo-to-name), and only then are the level
								// scores cleared.
								StageRules[] stages = mLogoDbHelper.loadStages(host, -1);
								for(StageRules s : stages) {
									ScoreUtil.setStageScore(host, s.stageId, 0, Constants.NAME_2_LOGO);
									ScoreUtil.setStageScore(host, s.stageId, 0, Constants.LOGO_2_NAME);
								}
								ScoreUtil.clearLevelScore(host);
								}
						}, null);
				resetDialog.show();
			}
			
		});
		
		// Cancelling, for example with the back key, also dismisses this dialog.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				OptionDialog.this.dismiss();
			}
		});
	}

	
	
}
