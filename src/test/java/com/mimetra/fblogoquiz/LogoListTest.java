/*
 * Robolectric test of a stage's logo list and the preview screen. The grid fills with the stage's
 * logos, and a wrong guess and a right guess each show their toast. A right guess is stored, and
 * the list marks the logo when the preview's result comes back.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetra.fblogoquiz.db.LogoDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoListTest {
    @Test
    public void listShowsTheStagesLogosAndPreviewSavesARightTypedName() throws Exception {
        MainActivity main = App.start();
        Intent open = new Intent(main, LogoListActivity.class).putExtra("stage", 1);
        LogoListActivity list = Robolectric.buildActivity(LogoListActivity.class, open).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.logo_list_grid);
        // The adapter is set only once loading finishes, so the test polls up to 50 rounds of 100
        // ms real time plus one simulated second.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            Thread.sleep(100);
            App.idle(1);
        }
        // On a fresh start, stage 1 must hold 8 logos with none guessed.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("0/8", ((TextView) list.findViewById(R.id.total_logos)).getText().toString());

        View item = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(item, 0, 0);
        // The click starts the preview with the logo's name as the "name" extra, which serves
        // below as the right answer.
        Intent previewIntent = shadowOf(list).getNextStartedActivity();
        String club = previewIntent.getStringExtra("name");
        ActivityController<LogoPreviewActivity> preview = Robolectric.buildActivity(LogoPreviewActivity.class, previewIntent).setup();

        ((EditText) preview.get().findViewById(R.id.editTextLogo)).setText("not a club");
        // check is called directly with a null view instead of clicking a button.
        preview.get().check(null);
        assertEquals(list.getString(R.string.guess_wrong), ShadowToast.getTextOfLatestToast());

        ((EditText) preview.get().findViewById(R.id.editTextLogo)).setText(club.toLowerCase());
        preview.get().check(null);
        assertEquals(list.getString(R.string.guess_right), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, preview.get().findViewById(R.id.img_guess_right).getVisibility());
        // After two simulated seconds, the preview must be finishing.
        App.idle(2);
        assertTrue(preview.get().isFinishing());
        assertEquals(1, new LogoDbHelper(main).loadStage(1).guessedLogos);   // the guess is saved

        // Hands the preview's result intent back to the list with result code 1, as the finished
        // preview would.
        shadowOf(list).receiveResult(previewIntent, 1, shadowOf(preview.get()).getResultIntent());
        assertEquals(View.VISIBLE, item.findViewById(R.id.logo_check_view).getVisibility());
        assertEquals("1/8", ((TextView) list.findViewById(R.id.total_logos)).getText().toString());
    }
}
