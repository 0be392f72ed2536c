/*
 * Checks how the signed-in user's id becomes the push tag. Startup sets the tag, a tag that is
 * already stored only resumes a stopped push service, and logout replaces it. A second test
 * answers tag operations by broadcasting the service's reply directly. It then steps the main
 * looper's clock to see which error codes schedule a retry ten seconds later, and that nothing is
 * retried while offline.
 */
package com.ralberia.jpush;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralberia.R;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public class TagAliasOperatorHelperTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Marks the privacy prompt as already shown so the splash can proceed, waits for the splash to
     * finish, then tears it down so each call starts the app afresh.
     */
    private void startApp() {
        SharedPreferencesUtil.saveFirstShowPrivacy(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await(splash.get()::isFinishing);
        splash.pause().stop().destroy();
    }

    private boolean tagsSet() {
        // A tag request shows up as a broadcast with the library's receive-message action among
        // those the app has sent.
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()));
    }

    @Test
    public void theTagIsTheUserIdUntilLogoutAndAStoredTagOnlyResumesPush() {
        signIn("zhangsan");
        startApp();
        assertEquals("1001", JPushSp.getJushTag());

        JPushSet.stopJpush();
        shadowOf(app).clearBroadcastIntents();
        startApp();
        assertFalse(tagsSet());
        // Because a tag is already stored, startup sends no tag request but still clears the
        // service's stopped flag. The read defaults to true, so a missing key would also fail.
        assertFalse(app.getSharedPreferences("cn.jpush.android.service", 0).getBoolean("stopped", true));

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.fragment_set_btn_login_out).performClick();
        // Logout sets the tag to "**" asynchronously, hence the wait.
        await(() -> "**".equals(JPushSp.getJushTag()));
    }

    /** The service's answer to a tag operation, as it broadcasts it. */
    private void serviceAnswers(int errorCode, String checkTag) {
        Intent intent = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        // The reply carries the given error code, the single tag 1001 and the optional checked
        // tag.
        intent.putExtra(JPushInterface.EXTRA_JPUSH_MESSAGE,
                new JPushMessage(errorCode, Collections.singleton("1001"), checkTag, false));
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    private void retried(boolean expected) {
        // At 9.9 seconds no retry has stored the tag yet. After 0.2 more seconds, past the
        // ten-second mark, a retry has stored 1001 when one is expected. The tag is then blanked
        // so the next answer starts from empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals("", JPushSp.getJushTag());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(expected ? "1001" : "", JPushSp.getJushTag());
        JPushSp.saveJushTag("");
    }

    @Test
    public void timeoutsOfSettingOrCheckingTheTagAreRetriedAfterTenSecondsWhileOnline() {
        JPushSet.setMesTag("1001");
        // Idling runs the initial set request, and the stored tag is then blanked so only retries
        // can restore it.
        shadowOf(getMainLooper()).idle();
        JPushSp.saveJushTag("");

        // Codes 6002 and 6014 trigger a retry, and so does 6002 with a checked tag; 6001 does not.
        serviceAnswers(6002, null);
        retried(true);
        serviceAnswers(6014, null);
        retried(true);
        serviceAnswers(6002, "1001");
        retried(true);
        serviceAnswers(6001, null);
        retried(false);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a 6002 answer is not retried.
        shadowOf(cm).setActiveNetworkInfo(null);
        serviceAnswers(6002, null);
        retried(false);
    }
}
