package com.ralberia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: starts the backend stand-in and points the app at it (supplier.server), then does the
 * host's part the way Android does and no more. Robolectric creates MainApplication and binds the
 * app's own services; this launches the manifest's launcher activity, runs the main looper until it
 * is idle, then each activity that the app starts, printing every screen (activity, visible
 * texts and descriptions, dialogs) and writing a PNG screenshot of each under target/screens/. A
 * runtime permission request shows as the system's prompt; an intent for another app's activity
 * (installer, dialer, album, camera, crop) is printed and followed no further, as the device leaves
 * the app there. The user's taps can be given as -Dtaps=<text>,<text>: each taps the view showing
 * (or described by) that text once it shows, or answers the prompt (允许 grants, 拒绝 denies). It is
 * no test: the README's start command runs it (mvn -q test -Pstart).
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
        // Robolectric binds the app's own services, resolved from the manifest, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        System.out.println("== backend stand-in at " + server.root());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        Deque<Activity> stack = new ArrayDeque<>();
        Activity shown = null;
        int screen = 0;
        Intent next = launch;
        while (screen < 40) {
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // The system's runtime permission prompt, over the activity that asked; a tap answers it.
                PermissionsRequest request = shadowOf(stack.peek()).getLastRequestedPermission();
                System.out.println("== screen " + ++screen + ": permission prompt for "
                        + Arrays.toString(request.requestedPermissions) + ": 允许 / 拒绝");
                if (taps.isEmpty()) {
                    return;
                }
                String tap = taps.remove(0);
                System.out.println("   tap: " + tap);
                answer(stack.peek(), request, "允许".equals(tap));
                runUntilIdle();
                next = shadowOf(app).getNextStartedActivity();
                continue;
            }
            if (next != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                    // The device leaves the app for the other app's activity.
                    System.out.println("== to another app: action " + next.getAction() + ", data " + next.getData()
                            + ", type " + next.getType());
                    return;
                }
                Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, next).setup().get());
                runUntilIdle();
            }
            // The activities that finished have left the screen: the one under them shows again.
            while (!stack.isEmpty() && stack.peek().isFinishing()) {
                stack.pop();
            }
            if (stack.isEmpty()) {
                return;
            }
            Activity activity = stack.peek();
            if (activity != shown) {
                print(activity, ++screen);
                shown = activity;
            }
            if ((next = shadowOf(app).getNextStartedActivity()) != null) {
                continue;
            }
            // The user's taps, as given with -Dtaps: each on the view showing that text (or described so).
            if (taps.isEmpty()) {
                return;
            }
            String tap = taps.remove(0);
            View view = find(currentWindow(activity), tap);
            if (view == null) {
                return;
            }
            System.out.println("   tap: " + tap);
            // A tap goes to the view under it that takes clicks, as a touch does.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            runUntilIdle();
            if (!activity.isFinishing()) {
                print(activity, ++screen);
            }
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** The system's answer to a runtime permission prompt: grants or denies all it asked for. */
    private static void answer(Activity activity, PermissionsRequest request, boolean allow) {
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
            // After a first denial, Android lets the app explain before it asks again.
            for (String permission : permissions) {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private static View currentWindow(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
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
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            out.add(text.toString());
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
