/*
 * Shows a choice between the two quiz directions and launches the next screen for the game mode
 * given at construction. Each button picks its target from that mode, adds the mode and its own
 * fixed direction as intent extras, starts the activity and dismisses the dialog. Closing by any
 * route, whether by a button, by cancelling or by back, ends in the dismiss listener, which calls
 * setButtonsClickable(true) on the owning MainActivity.
 */
package com.mimetra.fblogoquiz.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mimetra.fblogoquiz.util.Constants;
import com.mimetra.fblogoquiz.LogoStageActivity;
import com.mimetra.fblogoquiz.MainActivity;
import com.mimetra.fblogoquiz.R;
import com.mimetra.fblogoquiz.TimeLevelSelectActivity;
import com.mimetra.fblogoquiz.util.SoundManager;

public class GameModeDialog extends Dialog {

    MainActivity activity;

    public GameModeDialog(final MainActivity act, final int gameMode) {
        super(act, R.style.Dialog);
        activity = act;

        setContentView(R.layout.dialog_select_game_mode);
        final Button btnLogo2Name = (Button) findViewById(R.id.btnLogo2Name);
        final Button btnName2Logo = (Button) findViewById(R.id.btnName2Logo);

        btnLogo2Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a quick second tap from starting a second
                // activity before the dialog has closed.
                btnLogo2Name.setClickable(false);
                SoundManager.playClick(activity);
                // Only STAGE_MODE goes to LogoStageActivity; any other mode value goes to
                // TimeLevelSelectActivity.
                Class<?> targetActivity = gameMode == Constants.STAGE_MODE ?
                        LogoStageActivity.class : TimeLevelSelectActivity.class;
                Intent intent = new Intent(activity, targetActivity);
                // The mode is passed on unchanged, and the type is fixed to logo-to-name for this
                // button.
                intent.putExtra("game_mode", gameMode);
                intent.putExtra("game_type", Constants.LOGO_2_NAME);

                activity.startActivity(intent);
                // Dismissing fires the dismiss listener below, which re-enables the main
                // activity's buttons.
                dismiss();
            }
        });

        btnName2Logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnName2Logo.setClickable(false);
                SoundManager.playClick(activity);
                Class<?> targetActivity = gameMode == Constants.STAGE_MODE ?
                        LogoStageActivity.class : TimeLevelSelectActivity.class;
                Intent intent = new Intent(activity, targetActivity);
                intent.putExtra("game_mode", gameMode);
                // The extras match the other button's, except that this type is name-to-logo.
                intent.putExtra("game_type", Constants.NAME_2_LOGO);
                activity.startActivity(intent);
                dismiss();
            }
        });

        // Cancelling by back or by a touch outside also dismisses, so both listeners can run and
        // setButtonsClickable(true) may be called twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
                activity.setButtonsClickable(true);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
                activity.setButtonsClickable(true);
            }
        });
    }

    /**
     * The base implementation cancels the dialog, which runs the cancel listener above.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
