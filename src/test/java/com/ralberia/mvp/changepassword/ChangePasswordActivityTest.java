/*
 * Tests the two-step password change. Step one checks the old password with the server, and step
 * two takes and confirms the new one. A successful change clears the stored token, finishes the
 * activity and starts login, where afterwards only the new password works. The tests share stepTwo
 * and enter, and each test signs in first.
 */
package com.ralberia.mvp.changepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ralberia.R;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.login.LoginActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChangePasswordActivityTest extends AppTest {

    private ChangePasswordActivity activity;

    /** Passes step 1 with the right old password; returns step 2's view. */
    private View stepTwo() {
        // abc123 is the signed-in user's password. Step two counts as shown once the manager holds
        // two fragments, and its view is returned for the caller to fill.
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.change_pw1_et)).setText("abc123");
        activity.findViewById(R.id.next_bt).performClick();
        await(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(1).getView();
    }

    /**
     * Fields and the next button are looked up in the given step's view rather than the whole
     * activity.
     */
    private static void enter(View step, String password, String again) {
        ((EditText) step.findViewById(R.id.new_forgetpw_et)).setText(password);
        ((EditText) step.findViewById(R.id.sure_forgetpw_et)).setText(again);
        step.findViewById(R.id.next_bt).performClick();
    }

    @Test
    public void aWrongOldPasswordShowsTheStandInsTitle() {
        signIn("zhangsan");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.change_pw1_et)).setText("abc124");
        activity.findViewById(R.id.next_bt).performClick();
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theNewPasswordLogsOutAndOnlyItLogsIn() {
        signIn("zhangsan");
        View step = stepTwo();
        assertTrue(viewWithText(step, "新建密码") != null);
        enter(step, "new456", "new456");
        await(activity::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // An empty token is how UserSp reads once the user is logged out.
        assertEquals("", UserSp.getToken());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) page.findViewById(R.id.login_username)).setText("zhangsan");
        ((CheckBox) page.findViewById(R.id.login_cb)).setChecked(true);
        ((EditText) page.findViewById(R.id.login_password)).setText("abc123");
        page.findViewById(R.id.login_btn_login).performClick();
        // The old password now fails. The wait then polls nextStarted until the supplier tab has
        // been started, which shows the new password logs in.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.login_password)).setText("new456");
        page.findViewById(R.id.login_btn_login).performClick();
        await(() -> {
            Intent next = nextStarted();
            return next != null && SupplierTabActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void stepTwoRefusesEmptyUnequalAndRuleBreakingPasswords() {
        signIn("zhangsan");
        View step = stepTwo();
        // Each row holds the new password, the confirmation and the expected toast. Empty fields
        // and a mismatch are refused, and ab12 and abcdefg both break the password rule.
        String[][] cases = {{"", "new456", "请输入新密码"}, {"new456", "", "请再次输入新密码"},
                {"new456", "new457", "两次输入的密码不一致"}, {"ab12", "ab12", "密码设置不符合规则，请重建密码"},
                {"abcdefg", "abcdefg", "密码设置不符合规则，请重建密码"}};
        for (String[] c : cases) {
            // Resetting toasts keeps an earlier row's message from satisfying the next assertion.
            ShadowToast.reset();
            enter(step, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Draining pending work once makes sure no change request went out before checking that
        // the activity is still open and the server still holds abc123.
        await(() -> true);
        assertFalse(activity.isFinishing());
        assertEquals("abc123", server.user("zhangsan").get("password").getAsString());
    }

    @Test
    public void leavingStepTwoBeforeTheChangeIsAnsweredIsQuiet() {
        signIn("zhangsan");
        View step = stepTwo();
        enter(step, "new456", "new456");
        // Pressing back before the reply pops step two. The change still completes and toasts,
        // leaving only step one.
        step.findViewById(R.id.left_parent).performClick();
        await(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
