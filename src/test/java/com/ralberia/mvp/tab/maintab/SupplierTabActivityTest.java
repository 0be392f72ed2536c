/*
 * Robolectric tests of the supplier tab screen: start-up, a new intent, the notification prompt,
 * the back key and a pending push click. React Native state is read through the root view that the
 * inherited reactRoot helper finds. JS events are counted from the ReactNativeJS log tag. jsEvents
 * matches the whole log line, so the event name and data must be written exactly as the emitter
 * formats them, including the comma and space. Each test sets its preconditions (sign-in, Constant
 * flags, notification state, push preferences) before the activity is built, because the behaviour
 * it checks happens during setup.
 */
package com.ralberia.mvp.tab.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.ralberia.common.Constants.Constant;
import com.ralberia.data.ACache;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.react.MyMainReactPackage;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SupplierTabActivityTest extends AppTest {

    /** How often the app sent this event to JS (the React Native stand-in logs each). */
    private static long jsEvents(String eventAndData) {
        // Returns a count rather than a yes or no, so a test can assert that an event was sent
        // exactly once; a duplicate emit makes the count 2.
        return ShadowLog.getLogsForTag("ReactNativeJS").stream()
                .filter(log -> log.msg.equals("RCTDeviceEventEmitter.emit[" + eventAndData + "]")).count();
    }

    @Test
    public void theMainScreenRunsTheSupplierAppWithTheAppsOwnModulesAndView() {
        signIn("zhangsan");
        SupplierTabActivity tab = Robolectric.setupActivity(SupplierTabActivity.class);

        // The JS module name decides which registered React app the root view starts.
        assertEquals("supplier", reactRoot(tab.getWindow().getDecorView()).getJSModuleName());
        MyMainReactPackage reactPackage = CreateReactViewManager.getMyMainReactPackage();
        assertNotNull(reactPackage.getRnBridgeModule());
        assertNotNull(reactPackage.getReactMineView());
        // Notifications are enabled unless a test turns them off, so no prompt dialog should exist
        // here.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewIntentUnmountsTheOldRootViewBeforeStartingANewOne() {
        ActivityController<SupplierTabActivity> controller = Robolectric.buildActivity(SupplierTabActivity.class).setup();
        // Clearing the log after setup leaves only the lines written while the new intent is
        // handled, so the expected count of one leaves out anything logged at first launch.
        ShadowLog.clear();
        controller.newIntent(new Intent());

        assertEquals(1, ShadowLog.getLogsForTag("ReactNativeJS").stream()
                .filter(log -> log.msg.equals("Unmounting application \"supplier\"")).count());
    }

    @Test
    public void aPendingPasswordUpdateOpensSafeCertification() {
        // Set before setupActivity because the initial route and initData are read when the root
        // view's props are built.
        Constant.isUpdatePassword = true;
        SupplierTabActivity tab = Robolectric.setupActivity(SupplierTabActivity.class);

        Bundle props = reactRoot(tab.getWindow().getDecorView()).getAppProperties();
        assertEquals("safeCertification", props.getString("initRoute"));
        assertTrue(props.getBundle("initData").getBoolean("isUpdatePassword"));
    }

    @Test
    public void withNotificationsOffThePromptLeadsToTheNotificationSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // Turned off before setup, because the check that raises the prompt runs while the
        // activity starts.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Robolectric.setupActivity(SupplierTabActivity.class);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("请在“通知”中打开通知权限", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the click posted, so the settings activity has been
        // started before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.ralberia", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void backGoesToTheReactNativeApp() {
        SupplierTabActivity tab = Robolectric.setupActivity(SupplierTabActivity.class);

        tab.onBackPressed();
        // The back key is handed to JS as a hardwareBackPress event with null data, and the
        // activity does not finish.
        assertFalse(tab.isFinishing());
        assertEquals(1, jsEvents("hardwareBackPress, null"));
    }

    @Test
    public void aPendingPushClickOpensTheCachedMessageOnce() {
        // The saved notice id is the ACache key of the cached summary, so the test expects that
        // summary as the event data.
        JPushSp.saveJushClickStatusBar(true);
        JPushSp.saveJpushNoticeId("N7");
        ACache.get(RuntimeEnvironment.getApplication()).put("N7", "summary-77");
        ActivityController<SupplierTabActivity> controller = Robolectric.buildActivity(SupplierTabActivity.class).setup();
        // Pausing and resuming causes a second onResume; a single jumpToNewsDetail event and a
        // cleared isJpush flag show that the pending click is used only once.
        controller.pause().resume();

        assertEquals(1, jsEvents("jumpToNewsDetail, summary-77"));
        assertFalse(Constant.isJpush);
    }
}
