/*
 * Runs the whole app under Robolectric as a text-driven session. It starts the stub config server
 * and builds the splash screen. Then for each input line it runs one command (click, type, back,
 * wait, shot, start or quit), settles clocks and background work, and prints what the screen
 * shows. Robolectric only records activity starts, so the class keeps its own stack of
 * ActivityControllers, and follow turns the recorded starts and finishes into the lifecycle calls
 * and results Android would make. The session ends at quit, at the end of input, or when the last
 * screen finishes.
 */
package com.mimetra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.mimetra.fblogoquiz.SplashActivity;
import com.mimetra.stubs.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host of the start command: runs the app from its launcher screen and drives it with the
 * commands read from the file named by -Dhost.input (bin/start feeds it standard input).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {
    /**
     * Screens with the visible one first: push, peek and pop work on the top, and iteration runs
     * from top to bottom.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * The toast count at the last print, so that each print reports only a newer toast.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        ConfigServer server = ConfigServer.start(new File("stubs/config-server"), 8765);
        try {
            stack.push(new Screen(Robolectric.buildActivity(SplashActivity.class).setup(), -1));
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(System.getProperty("host.input"))));
            // The stack is checked before reading, so no line is read once every screen has
            // finished.
            for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                System.out.println("> " + line);
                if (line.equals("quit")) break;
                try {
                    // The line is split into at most three parts, so the last part keeps its inner
                    // spaces: "type name Real Madrid" sets the text "Real Madrid", and "click
                    // Start game" looks for "Start game".
                    command(line.split("\\s+", 3));
                } catch (RuntimeException e) {
                    // Only runtime exceptions are caught here, and the session goes on after them.
                    System.out.println("error: " + e);
                }
                settle();
                if (stack.isEmpty()) System.out.println("== the app closed");
                else print();
            }
        } finally {
            server.stop();
        }
    }

    private void command(String[] c) throws Exception {
        switch (c[0]) {
            case "click": {
                String what = c.length > 2 ? c[1] + " " + c[2] : c[1];
                View v = find(root(), what);
                if (v == null) throw new IllegalArgumentException("nothing shown as " + what);
                View item = v;
                while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
                // A view inside a list or grid cell that does not take clicks itself stands for
                // its cell, so the AdapterView's item listener runs with that cell's position and
                // id. A clickable view handles the click itself.
                if (item.getParent() instanceof AdapterView && !v.isClickable()) {
                    AdapterView<?> list = (AdapterView<?>) item.getParent();
                    int position = list.getPositionForView(item);
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "type":
                ((EditText) find(root(), c[1])).setText(c.length > 2 ? c[2] : "");
                break;
            case "back":
                Dialog d = dialog();
                if (d != null) d.onBackPressed(); else top().onBackPressed();
                break;
            case "wait":
                // Runs in steps of at most one second so that screens started mid-wait are built
                // between steps. "wait 2.5" runs 1000, 1000 and 500 ms, and zero or a negative
                // value runs nothing.
                for (double s = Double.parseDouble(c[1]); s > 0; s -= 1) {
                    run(Duration.ofMillis((long) (Math.min(s, 1) * 1000)));
                }
                break;
            case "shot": {
                View view = root();
                // createBitmap rejects a zero size, so an unmeasured view still gets a 1 by 1
                // picture. The class's native graphics mode makes draw produce real pixels.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(c[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("picture written to " + c[1]);
                break;
            }
            case "start": {
                Intent intent = new Intent();
                // A name without a dot is taken as a class in the app's package. Each extra is
                // key=value with an integer value, so "start LogoStageActivity stage=3" works,
                // while a non-number fails the command.
                intent.setComponent(new ComponentName(top(), c[1].contains(".") ? c[1] : "com.mimetra.fblogoquiz." + c[1]));
                if (c.length > 2) for (String kv : c[2].split("\\s+")) {
                    String[] p = kv.split("=", 2);
                    intent.putExtra(p[0], Integer.parseInt(p[1]));
                }
                // This only records the start; follow builds the screen during the settle that
                // comes after the command.
                top().startActivity(intent);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown command " + c[0]);
        }
    }

    /** Runs what is due, and brings up the screens the app started. */
    private void settle() {
        run(Duration.ZERO);
        // While the splash screen is up and not finishing, the clock moves one second at a time,
        // for at most 120 seconds, so the session begins at the screen the splash hands over to.
        for (int i = 0; i < 120 && !stack.isEmpty() && top() instanceof SplashActivity && !top().isFinishing(); i++) {
            run(Duration.ofSeconds(1));
        }
    }

    /**
     * Advances the clock, gives the background work (AsyncTask's threads, which run in real time)
     * up to 10 s to end, runs what it posts to the main thread, and follows the screens.
     */
    private void run(Duration clock) {
        shadowOf(Looper.getMainLooper()).idleFor(clock);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            // 500 rounds of 20 ms make the 10 s limit. Idling the main looper each round lets
            // results posted by finished tasks run, and these may queue more tasks.
            for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Repeats until follow changes no screen, because new screens post work and start
            // tasks of their own.
            shadowOf(Looper.getMainLooper()).idle();
        } while (follow());
    }

    /**
     * As Android does: a new screen pauses and stops the one it covers; a finished screen is
     * destroyed, and when it was on top, the one below gets its result, restarts and resumes.
     * Returns whether the screens changed.
     */
    private boolean follow() {
        boolean changed = false;
        for (IntentForResult started; !stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            Intent intent = started.intent;
            ComponentName component = intent.getComponent();
            // Only activities of the app's own package are built. Other intents, such as a chooser
            // that wraps its target in EXTRA_INTENT, are only printed.
            if (component != null && component.getPackageName().equals(top().getPackageName())) {
                Screen covered = stack.peek();
                // Pausing the covered screen before building the new one, and stopping it after,
                // keeps Android's order. After the push, top is the new screen, so any starts it
                // made while being created are drained by this same loop.
                covered.controller.pause();
                stack.push(new Screen(Robolectric.buildActivity(classOf(component), intent).setup(), started.requestCode));
                covered.controller.stop();
                changed = true;
            } else {
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                Intent shown = inner != null ? inner : intent;
                System.out.println("intent sent: " + shown.getAction() + " " + (shown.getDataString() != null ? shown.getDataString() : "")
                        + (shown.getExtras() != null ? " " + shown.getExtras() : ""));
            }
        }
        for (Iterator<Screen> below = stack.iterator(); below.hasNext(); ) {
            Screen screen = below.next();
            // A finished screen below the top is destroyed without delivering a result or resuming
            // anything; a finished top is left to the loop below.
            if (screen != stack.peek() && screen.controller.get().isFinishing()) {
                below.remove();
                screen.controller.destroy();
                changed = true;
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            Screen done = stack.pop();
            done.controller.pause().stop().destroy();
            changed = true;
            if (stack.isEmpty()) break;
            Screen back = stack.peek();
            // Restart, then the result, then resume: the uncovered screen gets onActivityResult
            // before onResume. The loop repeats if that screen has finished too.
            back.controller.restart();
            if (done.requestCode >= 0) {
                ShadowActivity result = shadowOf(done.controller.get());
                shadowOf(back.controller.get()).callOnActivityResult(done.requestCode, result.getResultCode(), result.getResultIntent());
            }
            back.controller.resume();
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(ComponentName component) {
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        // Fails on an empty stack, so every caller checks isEmpty first or runs only while screens
        // remain.
        return stack.peek().controller.get();
    }

    /** A screen on the stack, with the request code it was started for (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private static Dialog dialog() {
        // Only the newest dialog counts, and only while it still shows; an older dialog underneath
        // is never addressed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(View v, String what) {
        // Searches depth-first in child order. A hidden view hides its whole subtree, a resource
        // entry name must match exactly, a text matches trimmed and ignoring case, and the first
        // match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() != View.NO_ID && what.equals(name(v))) return v;
        if (v instanceof TextView && what.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(View v) {
        try {
            // Ids without a resource entry make getResourceEntryName throw, so such views count as
            // unnamed.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        Dialog d = dialog();
        System.out.println("== " + top().getClass().getSimpleName() + (d != null ? " / dialog" : ""));
        list(root(), "  ");
        int shown = ShadowToast.shownToastCount();
        // Only the latest toast's text is printed, even when several toasts were shown since the
        // last print.
        if (shown > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        toasts = shown;
    }

    private void list(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String n = v.getId() != View.NO_ID ? name(v) : null;
        // Every visible text is listed, with "-" when it is unnamed. Other views are listed only
        // when named and either clickable or an ImageView. Children keep the same indent, so the
        // output is flat.
        if (v instanceof TextView) {
            System.out.println(indent + (n != null ? n : "-") + " [" + v.getClass().getSimpleName() + "]: " + ((TextView) v).getText());
        } else if (n != null && (v.isClickable() || v instanceof android.widget.ImageView) && !n.startsWith("android:")) {
            System.out.println(indent + n + " [" + v.getClass().getSimpleName() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
