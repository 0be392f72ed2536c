/*
 * Drives the push receiver by sending it the broadcasts the push service would send, then checks
 * the cache, JPushSp and which activities were started. Without a stored user, every broadcast is
 * dropped, so most tests sign in first. A received notification is cached under its notification
 * id as its schoolId, typeNo and id extras joined by commas. Opening it records that id and starts
 * either the splash screen or, when the task's base activity is the splash, the supplier tab,
 * which then emits the cached value to JavaScript.
 */
package com.ralberia.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralberia.data.ACache;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

public class MyReceiverTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push service broadcasts to the app for a notification. */
    private void push(String action, int id, String extra) {
        // The action is the push library's prefix plus the given suffix. It is aimed at this app's
        // package and category, and the extra is added only when non-null, so opened broadcasts
        // can carry just the id.
        Intent intent = new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName());
        intent.addCategory(app.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", id);
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it finishes delivery before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastEmitted() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        // Returns the newest message logged under the ReactNativeJS tag, which is how events
        // emitted to JavaScript become visible here. It throws if nothing has been logged under
        // that tag.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void aNotificationIsCachedAndOpeningItShowsItsMessageOnTheMainScreen() {
        signIn("zhangsan");
        SetActivity open = Robolectric.buildActivity(SetActivity.class).setup().get();

        push("NOTIFICATION_RECEIVED", 123, "{\"schoolId\":\"5\",\"typeNo\":\"2\",\"id\":\"88\"}");
        // Example: extras schoolId 5, typeNo 2 and id 88 are stored as "5,2,88" under the
        // notification id "123".
        assertEquals("5,2,88", ACache.get(app).getAsString("123"));

        push("NOTIFICATION_OPENED", 123, null);
        assertEquals("123", JPushSp.getJpushNoticeId());
        assertTrue(open.isFinishing());
        Intent started = nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A running task whose base activity is the splash screen makes the second open go
        // straight to the supplier tab instead of the splash.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, SplashActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push("NOTIFICATION_OPENED", 123, null);
        started = nextStarted();
        assertEquals(SupplierTabActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(SupplierTabActivity.class, started).setup();
        // The supplier tab, started with the opening intent, emits the cached value for
        // notification 123 as a jumpToNewsDetail event.
        assertEquals("RCTDeviceEventEmitter.emit[jumpToNewsDetail, 5,2,88]", lastEmitted());
    }

    @Test
    public void withoutAStoredUserEveryBroadcastIsDropped() {
        push("NOTIFICATION_RECEIVED", 7, "{\"schoolId\":\"5\"}");
        push("NOTIFICATION_OPENED", 7, null);
        assertNull(ACache.get(app).getAsString("7"));
        // An unsaved notice id reads back as an empty string, not null.
        assertEquals("", JPushSp.getJpushNoticeId());
        assertNull(nextStarted());
    }

    @Test
    public void onlyAReceivedNotificationIsCachedByItsExtrasNamesAndAKilledAppSendsItsOpeningThroughTheSplash() {
        signIn("zhangsan");
        JPushSp.saveAppIsKilled(true);
        // A custom message and a connection broadcast with the same id neither cache anything nor
        // set the start-splash flag.
        push("MESSAGE_RECEIVED", 5, "{\"schoolId\":\"1\",\"typeNo\":\"3\",\"id\":\"9\"}");
        push("CONNECTION", 5, null);
        assertNull(ACache.get(app).getAsString("5"));
        assertFalse(JPushSp.getAppIsStartSplash());
        assertNull(nextStarted());

        // The cached value keeps schoolId, typeNo, id order whatever the JSON key order, and
        // unknown keys such as "other" are ignored, giving "2,4,7".
        push("NOTIFICATION_RECEIVED", 5, "{\"id\":\"7\",\"other\":\"x\",\"typeNo\":\"4\",\"schoolId\":\"2\"}");
        assertEquals("2,4,7", ACache.get(app).getAsString("5"));
        assertTrue(JPushSp.getAppIsStartSplash());
        // With the app marked as killed, opening clears the start-splash flag again and sets both
        // the status-bar-click and entity-back flags.
        push("NOTIFICATION_OPENED", 5, null);
        assertFalse(JPushSp.getAppIsStartSplash());
        assertTrue(JPushSp.getJushClickStatusBar() && EntityBackSp.getMonitorEntityBack());
    }
}
