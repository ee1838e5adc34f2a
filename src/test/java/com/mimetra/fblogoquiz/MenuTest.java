/*
 * Robolectric tests of the main menu. They cover the options dialog's sound, vibrate and reset
 * controls, and the menu's own reset confirmation. They also cover rating and the rate prompt, the
 * promo, info, share and mail buttons, and the exit dialog shown on back. Each test starts from
 * the launcher, and settings are read before toggling so the tests hold whatever state they start
 * in.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import com.mimetra.fblogoquiz.util.ScoreStore;
import com.mimetra.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void optionsToggleSoundAndVibrateAndResetZeroesTheScores() {
        MainActivity main = App.start();
        // A nonzero score and level give the reset something to clear.
        ScoreStore.setScore(main, 1, 22, 2);
        ScoreStore.setLevel(main, 1, 9, 1);
        App.click(main, R.id.option_button);
        Dialog options = App.dialog();
        boolean sound = SettingsUtil.isSoundEnabled(main);
        // The stored sound setting must flip.
        App.click(options, R.id.btnSound);
        assertEquals(!sound, SettingsUtil.isSoundEnabled(main));
        boolean vibrate = SettingsUtil.isVibrateEnabled(main);
        App.click(options, R.id.btnVibrate);
        assertEquals(!vibrate, SettingsUtil.isVibrateEnabled(main));
        // The label names the state now set: if vibrate was on, it is now off and the button reads
        // vibrate_off.
        assertEquals(main.getString(vibrate ? R.string.vibrate_off : R.string.vibrate_on),
                ((Button) options.findViewById(R.id.btnVibrate)).getText().toString());

        App.click(options, R.id.btnReset);
        ((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(1);
        assertEquals(0, ScoreStore.getScore(main, 1, 2));
        assertEquals(0, ScoreStore.getLevel(main, 1, 1));
    }

    @Test
    public void menuResetAsksFirst() {
        MainActivity main = App.start();
        ScoreStore.setScore(main, 2, 30, 1);
        App.click(main, R.id.btnResetScore);
        AlertDialog confirm = (AlertDialog) App.dialog();
        // Declining leaves the score at 30; only the confirmed reset below zeroes it.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle(1);
        assertEquals(30, ScoreStore.getScore(main, 2, 1));
        App.click(main, R.id.btnResetScore);
        ((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(1);
        assertEquals(0, ScoreStore.getScore(main, 2, 1));
    }

    @Test
    public void rateOpensTheStoreAndThePromptShowsOnTheFourthMenuUntilRated() {
        MainActivity main = App.start();
        // With checkActivities on, starting an intent that no activity resolves throws, as when no
        // store app is installed. The start button must still be clickable afterwards.
        shadowOf(main.getApplication()).checkActivities(true);   // no store app
        App.click(main, R.id.rateThisApp);
        assertTrue(main.findViewById(R.id.btnStartStage).isClickable());
        shadowOf(main.getApplication()).checkActivities(false);
        App.click(main, R.id.rateThisApp);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.mimetra.fblogoquiz", store.getDataString());

        Dialog prompt = null;
        // Builds the 2nd to 4th menus, since the first came from App.start. A showing dialog with
        // a btnRate view counts as the prompt, and none may appear before the fourth menu.
        for (int i = 2; i <= 4; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            if (i < 4) assertFalse(App.dialog() != null && App.dialog().isShowing()
                    && App.dialog().findViewById(com.mimetra.AppResourceIds.ViewIds.btnRate) != null);
        }
        prompt = App.dialog();
        assertTrue(prompt.isShowing());
        // Clicking rate in the prompt stores the app as rated.
        App.click(prompt, com.mimetra.AppResourceIds.ViewIds.btnRate);
        assertTrue(SettingsUtil.isAppRated(main));
        for (int i = 5; i <= 7; i++) Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(prompt, App.dialog());   // no new prompt once rated
    }

    @Test
    public void promoInfoShareAndMail() {
        MainActivity main = App.start();
        App.click(main, R.id.btnPromo);
        assertEquals("market://details?id=com.mimetra.logoquiz", shadowOf(main).getNextStartedActivity().getDataString());

        App.click(main, R.id.btnInfo);
        assertEquals(main.getString(R.string.info_content),
                ((android.widget.TextView) App.dialog().findViewById(com.mimetra.AppResourceIds.ViewIds.help_dialog_content)).getText().toString());

        App.click(main, R.id.btnShare);
        // Share and mail go through a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("clubs? https://play.google.com/store/apps/details?id=com.mimetra.fblogoquiz"));

        App.click(main, R.id.btnMail);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@mimetra.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback on Football Logo Quiz"));
    }

    @Test
    public void backAsksBeforeTheMenuCloses() throws Exception {
        // Uses a served start so the exit dialog can show the remote promo app.
        MainActivity main = App.startServed();
        main.onBackPressed();
        App.idle(1);
        Dialog exit = App.dialog();
        assertTrue(exit.isShowing());
        App.assertShowsTheRemotePromoApp(exit);
        assertFalse(main.isFinishing());
        View button = exit.findViewById(com.mimetra.AppResourceIds.ViewIds.button_exit_2);
        Rect shown = new Rect();
        assertTrue(button.getGlobalVisibleRect(shown));     // within the dialog's window, whole
        // The visible width must equal the button's own width, so the button is not cut off
        // sideways.
        assertEquals(button.getWidth(), shown.width());
        App.click(exit, com.mimetra.AppResourceIds.ViewIds.button_exit_2);
        // Only the exit button finishes the menu; back alone left it open.
        assertTrue(main.isFinishing());
    }
}
