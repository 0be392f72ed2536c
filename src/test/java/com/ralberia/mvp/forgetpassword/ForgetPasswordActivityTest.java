/*
 * Walks through the three-step forgot-password flow: a user name, then the SMS code sent to that
 * user's phone, then a new password given twice. Each step is a fragment added over the previous
 * one, so the helpers read and tap views in the topmost fragment. The test server's data supplies
 * users, sent codes and passwords. Tests edit a code's send time and send count in that data to
 * simulate elapsed minutes or a day's requests. Results are read from toasts, from the step on
 * top, from the countdown label and from a login afterwards.
 */
package com.ralberia.mvp.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ralberia.R;
import com.ralberia.mvp.login.LoginActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ForgetPasswordActivityTest extends AppTest {

    /**
     * Phone of the user zhangsan in the server data; step two shows it masked, and sentCode keys
     * its record with it.
     */
    private static final String PHONE = "13800138000";
    private ForgetPasswordActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    }

    /** The step on top; the earlier ones stay hidden behind it. */
    private Fragment step() {
        // The last fragment in the list is the step being shown.
        List<Fragment> steps = activity.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1);
    }

    private <T extends View> T view(int id) {
        // Ids such as next_bt and left_parent occur in more than one step, so the lookup starts
        // from the top step's view.
        return step().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock so the countdown ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The stand-in's record of the code it last sent for a forgotten password. */
    private JsonObject sentCode() {
        return server.data.getAsJsonObject("smsCodes").getAsJsonObject("1:" + PHONE);
    }

    private void toStep2(String userName) {
        type(R.id.username_et, userName);
        click(R.id.next_bt);
        // Waits because the name is answered by the server before step two is added.
        await(() -> step() instanceof ForgetPasswordFragment2);
    }

    private void toStep3() {
        open();
        toStep2("zhangsan");
        type(R.id.verification_code_et, smsCode(PHONE));
        click(R.id.next_bt);
        await(() -> step() instanceof ForgetPasswordFragment3);
    }

    private void setPassword(String password, String again) {
        type(R.id.new_forgetpw_et, password);
        type(R.id.sure_forgetpw_et, again);
        click(R.id.next_bt);
    }

    private static void login(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    @Test
    public void theSmsCodeResetsThePasswordAndBackOnTheLoginScreenOnlyTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_cb)).setChecked(true);
        login.findViewById(R.id.login_forget_password).performClick();
        // The activity is built from the intent the login screen started, so the same login screen
        // is still there for the second half.
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted()).setup().get();
        toStep2("zhangsan");
        assertEquals("我们将验证码发送到您的手机：138****8000", this.<TextView>view(R.id.forgetps2_phone_num).getText().toString());
        String code = smsCode(PHONE);
        // Chooses a wrong code that cannot equal the real one: 000000, unless that is the real
        // code, in which case 111111.
        type(R.id.verification_code_et, code.equals("000000") ? "111111" : "000000");
        click(R.id.next_bt);
        awaitToast("验证码错误，请重新输入");
        type(R.id.verification_code_et, code);
        click(R.id.next_bt);
        await(() -> step() instanceof ForgetPasswordFragment3);
        setPassword("new_456", "new_456");
        awaitToast("密码重置成功，请使用新密码登录");
        // A successful reset finishes the activity.
        assertTrue(activity.isFinishing());

        // The old password is now refused, and only the new one gets through to the main screen.
        login(login, "abc123");
        awaitToast("用户名或密码错误");
        login(login, "new_456");
        await(login::isFinishing);
        assertEquals(SupplierTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void stepOneStopsAtAnUnknownNameAUserWithoutPhoneAndPastTheDaysCodes() {
        open();
        type(R.id.username_et, "nobody");
        click(R.id.next_bt);
        awaitToast("该用户名不存在");
        // zhaoliu exists but has no phone, which gets a different message than an unknown name.
        type(R.id.username_et, "zhaoliu");
        click(R.id.next_bt);
        awaitToast("未注册手机号，请联系厂商");

        toStep2("zhangsan");
        click(R.id.left_parent);
        // The last send is set 61 seconds back, past the minute between sends, and the day's count
        // is set to 10. The refusal below therefore comes from the count, and no new code is sent.
        sentCode().addProperty("sentAt", System.currentTimeMillis() - 61_000);
        sentCode().addProperty("sends", 10);
        String code = smsCode(PHONE);
        click(R.id.next_bt);
        awaitToast("今日获取验证码次数已达上限，请明天再试");
        // A refused request keeps step one on top and leaves the stored code unchanged.
        assertTrue(step() instanceof ForgetPasswordFragment1);
        assertEquals(code, smsCode(PHONE));
    }

    @Test
    public void aResendWaitsAMinuteGoingBackKeepsCodeAndCountDownAndACodeLastsFiveMinutes() {
        open();
        toStep2("zhangsan");
        TextView resend = view(R.id.send_verfication_code);
        assertEquals("60s", resend.getText().toString());
        assertFalse(resend.isClickable());
        // Twenty seconds of the countdown pass before going back to step one.
        idleFor(20);
        click(R.id.left_parent);
        String first = smsCode(PHONE);
        toStep2("zhangsan");
        // Reaching step two again within the minute sends no new code.
        assertEquals(first, smsCode(PHONE));
        TextView resumed = view(R.id.send_verfication_code);
        // Running the posted work updates the label: 60 minus the 20 seconds already spent gives
        // 40s, so the countdown follows the first send instead of restarting.
        idleFor(0);
        assertEquals("40s", resumed.getText().toString());
        // After the remaining 40 seconds the label offers a resend and becomes clickable.
        idleFor(40);
        assertEquals("重新获取", resumed.getText().toString());
        assertTrue(resumed.isClickable());
        resumed.performClick();
        // A resend gives a new code and starts the countdown at 60s again.
        await(() -> !first.equals(smsCode(PHONE)) && "60s".contentEquals(resumed.getText()));

        // Moves the send time just over five minutes back (300000 + 1000 ms). The current code
        // then counts as expired, and step two stays on top.
        sentCode().addProperty("sentAt", System.currentTimeMillis() - 5 * 60_000 - 1000);
        type(R.id.verification_code_et, smsCode(PHONE));
        click(R.id.next_bt);
        awaitToast("验证码已过期，请重新获取");
        assertTrue(step() instanceof ForgetPasswordFragment2);
    }

    @Test
    public void stepThreeRefusesEmptyUnequalAndWeakPasswordsAndTheCodeResetsOnlyOnce() {
        toStep3();
        // Each row holds the password, its repeat and the toast expected. The last two rows, a
        // five-character password and a letters-only one, get the rule message.
        String[][] refused = {{"", "", "请输入新密码"}, {"new_456", "", "请再次输入新密码"},
                {"new_456", "new_457", "两次输入的密码不一致"}, {"ab_12", "ab_12", "密码设置不符合规则，请重建密码"},
                {"abcdefgh", "abcdefgh", "密码设置不符合规则，请重建密码"}};
        for (String[] entry : refused) {
            // Cleared so the latest toast belongs to this row; it is read as soon as the tap
            // returns, with no wait.
            ShadowToast.reset();
            setPassword(entry[0], entry[1]);
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
        }

        ShadowToast.reset();
        setPassword("new_456", "new_456");
        // A second tap after the reset sends the same code again and must get the already-used
        // message, making two toasts in all.
        click(R.id.next_bt);
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("密码重置成功，请使用新密码登录"));
        assertTrue(ShadowToast.showedToast("验证码已使用，请重新获取"));
        // The password stored at the server confirms that the reset went through.
        assertEquals("new_456", server.user("zhangsan").get("password").getAsString());
    }

    @Test
    public void leavingStepThreeBeforeTheResetIsAnsweredIsQuiet() {
        toStep3();
        setPassword("new_456", "new_456");
        // Goes back before the answer arrives; the answer still shows its success toast, and step
        // two stays on top.
        click(R.id.left_parent);
        awaitToast("密码重置成功，请使用新密码登录");
        assertTrue(step() instanceof ForgetPasswordFragment2);
    }
}
