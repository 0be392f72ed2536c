/*
 * Walks the four-step phone rebinding flow against the test server. Step one shows the current
 * masked phone and sends it a code, step two checks that code, step three takes the new phone, and
 * step four checks the code sent to the new phone before binding. The helpers act on the last
 * fragment in the activity's fragment manager, so each call sees whichever step is on top. Codes
 * are read back with smsCode, and after a bind both the server's user record and UserSp are
 * checked.
 */
package com.ralberia.mvp.bindmobilephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralberia.R;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class BindMobileActivityTest extends AppTest {

    private static final String PHONE = "13800138000", NEW_PHONE = "13900139000";
    private BindMobileActivity activity;
    private ActivityController<BindMobileActivity> controller;

    /**
     * Steps are stacked as fragments, so the last one in the manager's list is the current step.
     * This throws if no step has been added yet.
     */
    private Fragment step() {
        List<Fragment> steps = activity.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1);
    }

    private <T extends View> T view(int id) {
        return step().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void next() {
        view(R.id.next_bt).performClick();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String wrong(String code) {
        // Returns a six-digit code that always differs from the real one: 111111 when the real
        // code is 000000, otherwise 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** What a step's message shows: text given to loadData is a data: URL, which a '#' ends. */
    private static String message(Fragment step, int id) {
        // Data from loadDataWithBaseURL is used as is. Only loadData text is cut at the first '#'.
        ShadowWebView web = shadowOf((WebView) step.getView().findViewById(id));
        return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : web.getLastLoadData().data.split("#")[0];
    }

    /** Step 1 for zhangsan, signed in: it shows his masked phone and sends it a code. */
    private void toStep2(Intent intent) {
        // A null intent builds the activity as if it were launched directly, while the first test
        // passes the intent the user info page started. The wait covers the asynchronous load of
        // the current phone, for example 13800138000 masked to 138****8000.
        controller = Robolectric.buildActivity(BindMobileActivity.class, intent).setup();
        activity = controller.get();
        TextView current = view(R.id.bind_mobile1_tv);
        await(() -> current.getText().toString().equals("绑定的手机号：138****8000"));
        next();
        // Pressing next on step one sends the code, and step two appears only after the send is
        // answered.
        await(() -> step() instanceof BindMobileFragment2);
    }

    /**
     * Signs in and reaches step three using the correct code for the current phone.
     */
    private void toStep3() {
        signIn("zhangsan");
        toStep2(null);
        type(R.id.bind_mobile2_verification_code_et, smsCode(PHONE));
        next();
        await(() -> step() instanceof BindMobileFragment3);
    }

    @Test
    public void theNewPhoneIsBoundWithTheCodesOfBothPhonesAndTheUserInfoShowsIt() {
        signIn("zhangsan");
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        TextView phone = info.get().findViewById(R.id.fragment_ui_tv_phone);
        assertEquals("138****8000", phone.getText().toString());
        info.get().findViewById(R.id.fragment_ui_rl_phone).performClick();
        toStep2(nextStarted());
        // The info page is stopped during rebinding, so restarting it at the end must show the new
        // masked phone.
        info.pause().stop();
        // Step two starts its 60-second resend countdown and keeps next unclickable until a code
        // is typed.
        assertEquals("60s", this.<TextView>view(R.id.bind_mobile2_send_verfication_code).getText().toString());
        assertFalse(view(R.id.next_bt).isClickable());
        type(R.id.bind_mobile2_verification_code_et, smsCode(PHONE));
        assertTrue(view(R.id.next_bt).isClickable());
        next();
        await(() -> step() instanceof BindMobileFragment3);

        type(R.id.bind_mobile3_et, NEW_PHONE);
        next();
        await(() -> step() instanceof BindMobileFragment4);
        assertEquals("60s", this.<TextView>view(R.id.send_verfication_code).getText().toString());
        type(R.id.bind_mobile4_et, smsCode(NEW_PHONE));
        next();
        awaitToast("手机号绑定成功");
        // Success finishes the activity and stores the new phone both locally and on the server.
        assertTrue(activity.isFinishing());
        assertEquals(NEW_PHONE, UserSp.getMobilePhone());
        assertEquals(NEW_PHONE, server.user("zhangsan").get("mobilePhone").getAsString());

        info.restart().resume();
        assertEquals("139****9000", phone.getText().toString());
    }

    @Test
    public void stepsTwoAndFourShowTheMaskedPhoneTheCodeWasSentTo() {
        toStep3();
        // Index 1 is step two, which stays in the manager beneath step three, so its message can
        // still be read after moving on.
        Fragment two = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(message(two, R.id.fragment_mobile2_mv).contains("138****8000</font></span>发送了一条验证短信"));
        type(R.id.bind_mobile3_et, NEW_PHONE);
        next();
        await(() -> step() instanceof BindMobileFragment4);
        assertTrue(message(step(), R.id.fragment_mobile4_mv).contains("139****9000</font></span>发送了一条验证短信"));
    }

    @Test
    public void leavingStepFourBeforeTheBindIsAnsweredStillStoresTheNewPhone() {
        toStep3();
        type(R.id.bind_mobile3_et, NEW_PHONE);
        next();
        await(() -> step() instanceof BindMobileFragment4);
        type(R.id.bind_mobile4_et, smsCode(NEW_PHONE));
        next();
        // Pressing back right after submitting, before the reply arrives, still ends with the
        // success toast and the new phone stored.
        view(R.id.left_parent).performClick();
        awaitToast("手机号绑定成功");
        assertEquals(NEW_PHONE, UserSp.getMobilePhone());
    }

    @Test
    public void stepThreeRecreatedByTheSystemCloses() {
        toStep3();
        // Recreating the activity on step three and then destroying it must complete without
        // throwing. There is no other assertion.
        controller.recreate();
        controller.pause().stop().destroy();
    }

    @Test
    public void stepThreeTakesOnlyAWellFormedNewAndFreePhone() {
        toStep3();
        assertFalse(view(R.id.next_bt).isClickable());
        // Eleven digits enable next, but this number is refused on click with a toast, and the
        // current phone is then refused as a duplicate.
        type(R.id.bind_mobile3_et, "12812345678");
        assertTrue(view(R.id.next_bt).isClickable());
        next();
        assertEquals("手机号码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(R.id.bind_mobile3_et, PHONE);
        next();
        assertEquals("手机号码与绑定手机号码重复，请重新输入", ShadowToast.getTextOfLatestToast());
        // Spaces and the newline are stripped as they are typed, leaving 13800138001. The server
        // reports that number as bound to another account, so the flow stays on step three.
        type(R.id.bind_mobile3_et, "138 0013\n8001");
        assertEquals("13800138001", this.<EditText>view(R.id.bind_mobile3_et).getText().toString());
        next();
        awaitToast("该手机号已被其他账号绑定");
        assertTrue(step() instanceof BindMobileFragment3);
    }

    @Test
    public void wrongCodesAreRefusedWithTheStandInsTitleAndAResendWaitsAMinute() {
        signIn("zhangsan");
        toStep2(null);
        type(R.id.bind_mobile2_verification_code_et, wrong(smsCode(PHONE)));
        next();
        awaitToast("验证码错误，请重新输入");
        TextView resend = view(R.id.bind_mobile2_send_verfication_code);
        // After a wrong code, advancing the clock a full 60 seconds ends the countdown and the
        // button offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", resend.getText().toString());
        String first = smsCode(PHONE);
        resend.performClick();
        // Resending makes the server issue a new code and restarts the countdown at 60s.
        await(() -> !first.equals(smsCode(PHONE)) && "60s".contentEquals(resend.getText()));
        type(R.id.bind_mobile2_verification_code_et, smsCode(PHONE));
        next();
        await(() -> step() instanceof BindMobileFragment3);

        type(R.id.bind_mobile3_et, NEW_PHONE);
        next();
        await(() -> step() instanceof BindMobileFragment4);
        type(R.id.bind_mobile4_et, wrong(smsCode(NEW_PHONE)));
        next();
        awaitToast("验证码错误，请重新输入");
        assertTrue(step() instanceof BindMobileFragment4);
        // A wrong code on step four leaves the server's phone unchanged.
        assertEquals(PHONE, server.user("zhangsan").get("mobilePhone").getAsString());
    }
}
