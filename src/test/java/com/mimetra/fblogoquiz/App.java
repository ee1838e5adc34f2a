/*
 * Test helper that starts the app from its splash screen and advances Robolectric's main looper.
 * It follows each started intent to the next screen and clicks views in activities and dialogs.
 * start records when startup ran, and startServed calls start, so a later startServed can wait out
 * the config loader's 6 s limit before serving a directory through ConfigServer on port 8765.
 */
package com.mimetra.fblogoquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.AppResourceIds;
import com.mimetra.stubs.ConfigServer;
import com.mimetra.util.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Drives the app as a user does: from the launcher's splash, screen by screen. */
final class App {
    private App() {
    }

    static void idle(int seconds) {
        // Idles one second at a time so tasks due at each second run in turn; 0 seconds does
        // nothing.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Starts the launcher screen and returns the main menu it hands over to. */
    static MainActivity start() {
        // setup runs the splash through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls for up to 120 simulated seconds until the splash starts its next screen.
        for (int i = 0; i < 120 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            idle(1);
        }
        MainActivity main = next(splash, MainActivity.class);
        // Read by startServed to space out startups.
        lastStart = System.currentTimeMillis();
        return main;
    }

    /** When start() last ran its startup, which loads the remote config. */
    private static long lastStart;

    /**
     * As start(), with the config server stand-in serving root, as bin/start has it; returns once
     * the remote promo icon is downloaded, or after 100 s on the clock.
     */
    static MainActivity startServed(File root) throws Exception {
        // For example, a start 2 s ago gives a 4.1 s sleep; there is no sleep once 6.1 s have
        // passed.
        Thread.sleep(Math.max(0, lastStart + 6100 - System.currentTimeMillis()));   // ConfigLoader loads at most once in 6 s
        ConfigServer server = ConfigServer.start(root, 8765);
        try {
            MainActivity main = start();
            // Each round waits 100 ms of real time for the download and one simulated second, for
            // up to 100 rounds.
            for (int i = 0; i < 100 && !FileUtils.fileExists(main, "lqfp_icon.png"); i++) {
                Thread.sleep(100);
                idle(1);
            }
            return main;
        } finally {
            // The server stops whether start returns or throws, so a later test gets a served
            // config only if it serves one again.
            server.stop();
        }
    }

    static MainActivity startServed() throws Exception {
        return startServed(new File("stubs/config-server"));
    }

    /** Builds the screen that `from` started last, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /** As next, keeping the screen's lifecycle in the test's hands. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once when the previous screen started some other class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Runs the tasks the new screen posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The dialog shows the remote config's promo app, with the icon downloaded from the server. */
    static void assertShowsTheRemotePromoApp(Dialog dialog) {
        assertEquals("Logo Quiz Fun Plus", ((TextView) dialog.findViewById(AppResourceIds.ViewIds.promo_app_name)).getText().toString());
        Bitmap icon = ((BitmapDrawable) ((ImageView) dialog.findViewById(AppResourceIds.ViewIds.promo_app_icon)).getDrawable()).getBitmap();
        // Compares the path the bitmap was decoded from, which proves the downloaded file was used
        // and not an asset.
        assertEquals(FileUtils.getFilePath(dialog.getContext(), "lqfp_icon.png"), shadowOf(icon).getCreatedFromPath());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        // The most recently created dialog, which may be an older one or null; callers compare it
        // with an earlier value when that matters.
        return ShadowDialog.getLatestDialog();
    }
}
