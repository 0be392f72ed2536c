/*
 * Drives the login screen of LoginActivity against the test server's users. Checks run in a fixed
 * order (name, password, agreement, image code), and each stops the login with its own toast. A
 * good login stores the user, sets the push tag to the user id and opens the main screen. After
 * three wrong passwords an image code is demanded, and every tap renews it. Users the server marks
 * as having no supplier or needing a new password get dialogs, and the screen's links start their
 * pages.
 */
package com.ralberia.mvp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.facebook.react.ReactRootView;
import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.userData.ISLoginSp;
import com.ralberia.data.userData.UserNameSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.forgetpassword.ForgetPasswordActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.PhoneUniqueUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends AppTest {

    private LoginActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so toasts and views are current when the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name and password with the agreement checked, taps login and waits for the answer. */
    private void login(String name, String password) {
        ((CheckBox) activity.findViewById(R.id.login_cb)).setChecked(true);
        type(R.id.login_username, name);
        type(R.id.login_password, password);
        // Cleared so a toast read after this attempt comes from it.
        ShadowToast.reset();
        click(R.id.login_btn_login);
        // The progress bar hides once the server has answered, which marks the attempt as over.
        await(() -> !activity.findViewById(R.id.progressBar1).isShown());
    }

    private void assertStarted(Class<?> type) {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    private DialogFragment dialog(Class<?> type) {
        // Dialogs are looked up by a tag equal to their class's simple name.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private String code() {
        // The image code the server keeps for this device, keyed by PhoneUniqueUtil's unique
        // string.
        return server.data.getAsJsonObject("validateCodes").get(PhoneUniqueUtil.getUniqueStr()).getAsString();
    }

    @Test
    public void checksStopTheLoginInTheirOrderEachWithItsMessage() {
        open();
        click(R.id.login_btn_login);
        // With both fields empty, the tap leaves the button unclickable instead of showing a
        // toast.
        assertFalse(activity.findViewById(R.id.login_btn_login).isClickable());
        type(R.id.login_password, "abc123");
        click(R.id.login_btn_login);
        // A password without a name stops at the name check.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(R.id.login_username, "zhangsan");
        type(R.id.login_password, "");
        click(R.id.login_btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(R.id.login_password, "abc123");
        click(R.id.login_btn_login);
        // Name and password given but the agreement unchecked stops at the agreement check.
        assertEquals("请阅读并同意《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((LoginFragment) activity.getSupportFragmentManager().getFragments().get(0)).showVerificateCodeView();
        click(R.id.login_btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts stored a token.
        assertEquals("", UserSp.getToken());
    }

    @Test
    public void goodLoginStoresTheUserTagsPushAndOpensTheMainScreen() {
        open();
        login("zhangsan", "abc123");
        assertEquals("1001", UserSp.getUserId());
        assertEquals("zhangsan", UserSp.getUserName());
        assertFalse(UserSp.getToken().isEmpty());
        assertStarted(SupplierTabActivity.class);
        // The push tag follows the user id and is set after the login completes, hence the wait.
        await(() -> "1001".equals(JPushSp.getJushTag()));
    }

    @Test
    public void theLoginFlagIsSetByALoginAndClearLoginResetsIt() {
        open();
        login("zhangsan", "abc123");
        assertTrue(ISLoginSp.isLogin());
        ISLoginSp.clearLogin();
        assertFalse(ISLoginSp.isLogin());
    }

    @Test
    public void wrongPasswordsLeadToTheImageCodeWhichEveryTapRenewsAndTheLoginThenNeeds() {
        open();
        login("zhangsan", "wrong");
        // The first and second wrong passwords give only the wrong-password toast and keep the
        // code row hidden; the third asks for the code and shows the row.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        login("zhangsan", "wrong");
        assertEquals(View.GONE, activity.findViewById(R.id.login_rl_checknum).getVisibility());
        login("zhangsan", "wrong");
        assertEquals("密码错误次数过多，请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_rl_checknum).getVisibility());
        ImageView image = activity.findViewById(R.id.login_iv_checknum);
        await(() -> image.getDrawable() != null);

        // Tapping the image and tapping the change button each load a new picture and make the
        // server hold a new code.
        for (int id : new int[] {R.id.login_iv_checknum, R.id.login_bt_change}) {
            String before = code();
            Drawable shown = image.getDrawable();
            click(id);
            await(() -> image.getDrawable() != null && image.getDrawable() != shown);
            assertNotEquals(before, code());
        }

        type(R.id.login_et_checknum, "0000");
        login("zhangsan", "abc123");
        // A wrong code is refused even with the right password.
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // Waits until the server holds a code for this device again before reading it.
        await(() -> server.data.getAsJsonObject("validateCodes").has(PhoneUniqueUtil.getUniqueStr()));
        type(R.id.login_et_checknum, code());
        login("zhangsan", "abc123");
        assertEquals("1001", UserSp.getUserId());
    }

    @Test
    public void userWithNoPlaceGetsTheNoPlaceDialogWithTheServersTitle() {
        open();
        // lisi has no assigned supplier: the dialog shows the server's text, and no token is kept.
        login("lisi", "abc123");
        assertNotNull(viewWithText(dialog(LoginNoPlaceDialog.class).getView(), "您的账号未分配所属供应商，请联系管理员"));
        assertEquals("", UserSp.getToken());
    }

    @Test
    public void userWhoMustChangeThePasswordIsSentToSafeCertification() {
        open();
        login("wangwu", "abc123");
        DialogFragment dialog = dialog(LoginUpdatePasswordDialog.class);
        // wangwu must change the password. The dialog's button opens the main screen, whose React
        // root starts at the safeCertification route, and the token is kept.
        dialog.getView().findViewById(R.id.login_update_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(SupplierTabActivity.class.getName(), intent.getComponent().getClassName());
        SupplierTabActivity tab = Robolectric.buildActivity(SupplierTabActivity.class, intent).setup().get();
        ReactRootView root = find(tab.getWindow().getDecorView());
        assertEquals("safeCertification", root.getAppProperties().getString("initRoute"));
        assertFalse(UserSp.getToken().isEmpty());
    }

    /**
     * Depth-first search of the view tree for the first ReactRootView. Views that are not groups
     * skip the loop, and null means none was found.
     */
    private static ReactRootView find(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ReactRootView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void lastUserNameIsFilledIn() {
        // A saved last user name is filled into the name field when the screen opens.
        UserNameSp.saveLoginedUsername("zhangsan");
        open();
        assertEquals("zhangsan", ((EditText) activity.findViewById(R.id.login_username)).getText().toString());
    }

    @Test
    public void forgotPasswordPrivacyAndCloseOpenTheirPages() {
        open();
        click(R.id.login_forget_password);
        assertStarted(ForgetPasswordActivity.class);
        click(R.id.login_cb_private);
        Intent protocol = nextStarted();
        assertEquals(FirmNewActivity.class.getName(), protocol.getComponent().getClassName());
        // The privacy page gets the relative protocol path, which FirmNewActivity joins to its web
        // root.
        assertEquals(ApiUrl.USER_PROTOCAL, protocol.getStringExtra("url"));
        assertEquals("隐私政策", protocol.getStringExtra("title"));
        // The close button opens the main screen and finishes the login screen.
        activity.findViewById(R.id.right_parent).performClick();
        assertStarted(SupplierTabActivity.class);
        assertTrue(activity.isFinishing());
    }
}
