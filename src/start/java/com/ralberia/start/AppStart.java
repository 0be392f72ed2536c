package com.ralberia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralberia.server.SupplierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: starts the backend stand-in and points the app at it (supplier.server), then does the
 * host's part the way Android does and no more. Robolectric creates MainApplication; this launches the manifest's launcher activity, runs the main looper until it
 * is idle, then each activity that the app starts, printing every screen (activity, visible
 * texts, dialogs) and writing a PNG screenshot of each under target/screens/. The user's taps can
 * be given as -Dtaps=<text>,<text>: each taps the view showing that text once it shows. It is no
 * test: the README's start command runs it (mvn -q test -Pstart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final long QUIET_MILLIS = 1500;
    private static final long LIMIT_MILLIS = 20000;

    @Test
    public void start() throws Exception {
        SupplierServer server = SupplierServer.start(0);
        System.setProperty("supplier.server", server.root());
        System.out.println("== backend stand-in at " + server.root());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        int screen = 0;
        Intent next = launch;
        while (next != null && screen < 20) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            runUntilIdle();
            print(activity, ++screen);
            // The user's taps, as given with -Dtaps: each on the view showing that text.
            next = null;
            while (!taps.isEmpty() && (next = shadowOf(app).getNextStartedActivity()) == null) {
                View view = find(currentWindow(activity), taps.remove(0));
                if (view == null) {
                    break;
                }
                System.out.println("   tap: " + ((TextView) view).getText());
                view.performClick();
                runUntilIdle();
                print(activity, ++screen);
            }
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static View currentWindow(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until no task has arrived for a while (replies come from other threads). */
    private static void runUntilIdle() throws InterruptedException {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(Activity activity, int number) throws Exception {
        System.out.println("== screen " + number + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView()));
        File dir = new File("target/screens");
        dir.mkdirs();
        screenshot(activity.getWindow().getDecorView(), new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog " + dialog.getClass().getName() + ": " + texts(dialog.getWindow().getDecorView()));
            screenshot(dialog.getWindow().getDecorView(), new File(dir, number + "-dialog.png"));
        }
    }

    private static Set<String> texts(View view) {
        Set<String> out = new LinkedHashSet<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, Set<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }
}
