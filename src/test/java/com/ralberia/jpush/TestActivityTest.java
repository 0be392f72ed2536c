/*
 * Opens the notification display activity with the title, alert and id extras that a notification
 * carries, after caching values under that id. It checks that the screen shows them together with
 * the cached schoolId and typeNo. Pressing back finishes it and starts the supplier tab with a
 * true "back" extra.
 */
package com.ralberia.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralberia.data.ACache;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TestActivityTest extends AppTest {

    @Test
    public void itShowsTheOpenedNotificationAndBackOpensTheMainScreen() {
        // The cached "5,2,88" under id 123 supplies schoolId 5 and typeNo 2 to the displayed text,
        // and the stored notice id points at that entry.
        ACache.get(RuntimeEnvironment.getApplication()).put("123", "5,2,88");
        JPushSp.saveJpushNoticeId("123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新消息")
                .putExtra("cn.jpush.android.ALERT", "校服已发货")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 123);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertNotNull(viewWithText(activity, "Title : 新消息  Content : 校服已发货   schoolId是5  typeNo是2"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent main = nextStarted();
        assertEquals(SupplierTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("back", false));
    }
}
