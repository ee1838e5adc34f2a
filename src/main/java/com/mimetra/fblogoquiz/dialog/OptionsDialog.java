/*
 * Options dialog for toggling sound and vibration, resetting saved progress, and closing. The
 * toggles read the current value from SettingsUtil, flip it, store it, and update their own button
 * label. Reset asks for confirmation, then uses LogoDbHelper's stage list to zero every stage
 * score in ScoreStore before clearing the level keys.
 */
package com.mimetra.fblogoquiz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.R;
import com.mimetra.fblogoquiz.db.LogoDbHelper;
import com.mimetra.fblogoquiz.pojo.StageRules;
import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.fblogoquiz.util.SoundManager;
import com.mimetra.util.DialogUtils;
import com.mimetra.util.SettingsUtil;

import java.util.List;

public class OptionsDialog extends Dialog{

	Activity activity;
	/**
	 * A fresh database helper is made for each dialog; it is used only to list stages during a
	 * reset.
	 */
	LogoDbHelper stageDao ;
	Button closeButton;
	
	public OptionsDialog(Activity act) {
		super(act, R.style.Dialog);
		activity = act;
		
		setContentView(R.layout.dialog_option);
		
		stageDao = new LogoDbHelper(activity);
		
        // Both labels are set from the stored settings when the dialog opens, so each button shows
        // the current state before any tap.
        final Button btnSound = (Button) findViewById(R.id.btnSound);
        boolean soundEnabled = SettingsUtil.isSoundEnabled(activity);
		if (soundEnabled) {
			btnSound.setText(R.string.sound_on);
		} else {
			btnSound.setText(R.string.sound_off);
		}
		
        final Button btnVibrate = (Button) findViewById(R.id.btnVibrate);
        boolean vibrateEnabled = SettingsUtil.isVibrateEnabled(activity);
		if (vibrateEnabled) {
			btnVibrate.setText(R.string.vibrate_on);
		} else {
			btnVibrate.setText(R.string.vibrate_off);
		}

        Button btnReset = (Button) findViewById(R.id.btnReset);
        closeButton = (Button) findViewById(R.id.btnClose1);
        
        btnSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundManager.playClick(activity);
				
				// The setting is read again on each tap rather than kept in a field, so the label
				// and the stored value stay in step across repeated taps.
				boolean soundEnabled = SettingsUtil.isSoundEnabled(activity);
				Button btnSound = (Button) findViewById(R.id.btnSound);
				
				if (soundEnabled) { //- enabled, change to off
					btnSound.setText(R.string.sound_off);
					SettingsUtil.setSoundEnabled(activity, false);
				} else { //- disabled, change to on
					btnSound.setText(R.string.sound_on);
					SettingsUtil.setSoundEnabled(activity, true);
				}
			}
		});

        btnVibrate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundManager.playClick(activity);
				
				// Same flip as the sound button: a stored true becomes false and shows
				// vibrate_off, and a stored false becomes true and shows vibrate_on.
				boolean vibrateEnabled = SettingsUtil.isVibrateEnabled(activity);
				Button btnVibrate = (Button) findViewById(R.id.btnVibrate);
				
				if (vibrateEnabled) { //- enabled, change to off
					btnVibrate.setText(R.string.vibrate_off);
					SettingsUtil.setVibrateEnabled(activity, false);
				} else { //- disabled, change to on
					btnVibrate.setText(R.string.vibrate_on);
					SettingsUtil.setVibrateEnabled(activity, true);
				}
			}
		});

        btnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundManager.playClick(activity);
				
				// Nothing is cleared when this button is pressed; the work happens only in the
				// confirmation dialog's positive listener.
				DialogUtils.createResourceDialog(activity, null, R.string.reset_dialog_content,
						R.string.reset_dialog_title, new DialogInterface.OnClickListener() {

							// Runs only when the reset is confirmed. Stage scores for both game
							// types are zeroed for each stage id; level keys are then
							// zeroed by resetAll.
							public void onClick(DialogInterface dialog, int which) {
								// reset all stages
								StageRules[] stages = stageDao.loadStages(activity, -1);
								// Every stage id gets both of its per-type keys zeroed, because
								// ScoreStore keeps logo-to-name and name-to-logo stage scores
								// under separate keys.
								for (StageRules stage : stages) {
									ScoreStore.setScore(activity, stage.stageId, 0, Constants.NAME_2_LOGO);
									ScoreStore.setScore(activity, stage.stageId, 0, Constants.LOGO_2_NAME);
								}
								// reset all levels
								ScoreStore.resetAll(activity);
							}
						}, null).show();
			}
		});

        // The close button calls cancel() rather than dismiss(), so the cancel listener runs.
        closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundManager.playClick(activity);
				cancel();
			}
	     });
        
        // The listener only dismisses; this dialog has no extra state to restore on close.
        this.setOnCancelListener(new OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
	}
	
}
