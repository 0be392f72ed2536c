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

/**
 * Base of the tests: a fresh backend stand-in for each test, the app pointed at it through the
 * supplier.server setting, and the app's static state (which outlives Robolectric's per-test
 * application) put back as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SupplierServer server;

    @Before
    public void startBackend() throws Exception {
        resetStatics();
        server = SupplierServer.start(0);
        System.setProperty("supplier.server", server.root());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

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
        set("com.ralberia.react.loadreact.CreateReactViewManager", "mReactInstanceManager", null);
        set("com.ralberia.react.loadreact.CreateReactViewManager", "myMainReactPackage", null);
        set("com.ralberia.mvp.tab.maintab.SupplierTabActivity", "supplierTabActivity", null);
        set("com.ralberia.mvp.splash.SplashActivity", "splashActivity", null);
        set("de.greenrobot.event.EventBus", "defaultInstance", null);
    }

    private static void set(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (where the app's replies arrive) until the condition holds. */
    public static void await(BooleanSupplier condition) {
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
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the user in at the stand-in and stores them as a login does; returns the token. */
    protected String signIn(String userName) {
        JsonObject user = server.user(userName);
        String token = server.newToken(user);
        Map<String, String> info = new HashMap<>();
        for (String key : user.keySet()) {
            info.put(key, SupplierServer.text(user, key));
        }
        info.put("token", token);
        UserSp.saveUserInfo(info);
        return token;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible view showing exactly this text, under root. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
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
}
