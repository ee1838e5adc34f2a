/*
 * Robolectric test that the more games screen lists the configured promo apps, here a single one,
 * with its name and words. It also checks that the download button opens the store page of that
 * app's package.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetra.AppResourceIds;
import com.mimetra.ad.view.MoreGamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    @Test
    public void listsTheConfigsPromoAppsAndDownloadOpensTheStore() {
        // App.start runs the startup so the promo apps are loaded before the screen is built; no
        // remote config is served here.
        App.start();
        MoreGamesActivity more = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
        GridView grid = (GridView) more.findViewById(AppResourceIds.ViewIds.more_games_grid);
        assertEquals(1, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Nation Flag Quiz", ((TextView) row.findViewById(AppResourceIds.ViewIds.promo_app_name)).getText().toString());
        assertEquals("Quiz the flags of all nations", ((TextView) row.findViewById(AppResourceIds.ViewIds.promo_app_words)).getText().toString());
        row.findViewById(AppResourceIds.ViewIds.button_download).performClick();
        assertEquals("market://details?id=com.mimetra.nationflagquiz", shadowOf(more).getNextStartedActivity().getDataString());
    }
}
