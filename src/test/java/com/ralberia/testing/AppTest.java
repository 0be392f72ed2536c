/*
 * Base class for the Robolectric tests. Before each test it sets the app's static fields back by
 * reflection, starts a SupplierServer on a free port and points the app at it through the
 * supplier.server system property; after each test it stops the server. It also hooks the server's
 * java.util.logging logger to collect SMS lines. Its helpers work as follows: await pumps the main
 * looper until a condition holds, signIn stores a server-issued session in UserSp, nextStarted
 * reads started intents, and viewWithText and reactRoot search view trees depth first. JUnit runs
 * superclass @Before methods first, so a subclass's setup can already use server.
 */
package com.ralberia.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.manager.AppManager;
import com.ralberia.data.userData.UserSp;
import com.ralberia.server.SupplierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the tests: a fresh backend stand-in for each test, the app pointed at it through the
 * supplier.server setting, and the app's static state (which outlives Robolectric's per-test
 * application) put back as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server for every test, from which subclasses read users, tokens and data.
     */
    protected SupplierServer server;

    @Before
    public void startBackend() throws Exception {
        resetStatics();
        // Port 0 lets the system choose a free port, and root() then gives the matching base URL.
        server = SupplierServer.start(0);
        System.setProperty("supplier.server", server.root());
        // Removed again in stopBackend, so the shared logger does not keep collecting into
        // handlers of finished tests.
        Logger.getLogger("SupplierServer").addHandler(smsLog);
    }

    @After
    public void stopBackend() {
        Logger.getLogger("SupplierServer").removeHandler(smsLog);
        server.stop();
    }

    /**
     * Each field gets the value a new process would start with: false, null, zero or an empty
     * cache. APK_PATH is pointed into the current application's external files directory.
     */
    private static void resetStatics() throws Exception {
        ApiUrl.BASE_URL = "";
        AppManager.getAppManager().clearMList();
        set("com.ralberia.common.net.network.HttpMethod", "isHaveCache", false);
        set("com.ralberia.common.net.network.HttpMethod", "isSplash", false);
        set("com.ralberia.utils.SharedPreferencesUtil", "firstInfo", null);
        set("com.ralberia.utils.SharedPreferencesUtil", "privacyInfo", null);
        set("com.ralberia.utils.MultipleClicks", "lastClickTime", 0L);
        set("com.ralberia.common.Constants.Constant", "isJpush", false);
        set("com.ralberia.common.Constants.Constant", "isMask", 0);
        set("com.ralberia.common.Constants.Constant", "isUpdatePassword", false);
        set("com.ralberia.common.Constants.Constant", "isLogin", "false");
        set("com.ralberia.common.Constants.Constant", "APK_PATH",
                new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "supplier.apk"));
        set("com.ralberia.react.loadreact.CreateReactViewManager", "mReactInstanceManager", null);
        set("com.ralberia.react.loadreact.CreateReactViewManager", "myMainReactPackage", null);
        set("com.ralberia.mvp.tab.maintab.SupplierTabActivity", "supplierTabActivity", null);
        set("com.ralberia.mvp.splash.SplashActivity", "splashActivity", null);
        set("de.greenrobot.event.EventBus", "defaultInstance", null);
        set("androidx.core.content.FileProvider", "sCache", new HashMap<>());
        // The three countdown classes share field names, so one loop clears the timer and its
        // start time in each.
        for (String timer : new String[]{"countdown.TimeToolUtil", "countdown.bindmobile.BindMobile2TimeToolUtil",
                "countdown.bindmobile.BindMobile4TimeToolUtil"}) {
            set("com.ralberia.utils." + timer, "countDownTimer2", null);
            set("com.ralberia.utils." + timer, "showTime", 0L);
        }
        set("com.ralberia.jpush.TagAliasOperatorHelper", "mInstance", null);
    }

    /**
     * Finds the field by class and field name, private or not, and sets it. The null target means
     * the field is static. A class or field that does not exist throws here, failing the test at
     * once.
     */
    private static void set(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (where the app's replies arrive) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10000 ms. The condition is checked after every idle, so a condition that
        // is already true returns after a single idle without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                // The 20 ms pause gives background threads time to post their replies before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The SMS texts the stand-in wrote to its log in this test, oldest first. */
    private final StringBuilder sms = new StringBuilder();
    /**
     * publish is synchronized on this handler and smsCode locks the same object, so a line
     * appended from the server's thread is never read half written.
     */
    private final Handler smsLog = new Handler() {
        @Override
        public synchronized void publish(LogRecord record) {
            // Only lines that start with the SMS prefix are kept, each ending in a newline.
            if (record.getMessage().startsWith("SMS to ")) {
                sms.append(record.getMessage()).append('\n');
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    /** The code in the last SMS the stand-in sent to this phone, or null. */
    protected String smsCode(String phone) {
        synchronized (smsLog) {
            // \D* skips any non-digits after the prefix and (\d{6}) takes the first six digits.
            // For example, "SMS to 1234: your code 654321" gives 654321.
            Matcher code = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(sms);
            String last = null;
            // Every match overwrites last, so the newest code wins.
            while (code.find()) {
                last = code.group(1);
            }
            return last;
        }
    }

    /** Signs the user in at the stand-in and stores them as a login does; returns the token. */
    protected String signIn(String userName) {
        JsonObject user = server.user(userName);
        String token = server.newToken(user);
        Map<String, String> info = new HashMap<>();
        // Every user field is copied as text, and the token is added afterwards, so it replaces
        // any token field the user record already had.
        for (String key : user.keySet()) {
            info.put(key, SupplierServer.text(user, key));
        }
        info.put("token", token);
        UserSp.saveUserInfo(info);
        return token;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Each call pops one intent, so repeated calls return the started activities in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible view showing exactly this text, under root. */
    public static View viewWithText(View root, String text) {
        // A view that is not visible hides its whole subtree, so the search stops there.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first search in child order, returning the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static View viewWithText(Activity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    /** The React Native root view under root (e.g. an activity's decor view), or null. */
    public static com.facebook.react.ReactRootView reactRoot(View root) {
        // Unlike viewWithText, this search does not check visibility.
        if (root instanceof com.facebook.react.ReactRootView) {
            return (com.facebook.react.ReactRootView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            com.facebook.react.ReactRootView found = reactRoot(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
