/*
 * Exercises the change-name page against the test server. The page loads the user's current real
 * name, enables saving only after an edit, and on success finishes and updates both the server
 * record and UserSp. Other tests cover the input filter, a refusal after the server session ends,
 * and a failed load that is retried through the no-network view once the server address is
 * restored.
 */
package com.ralberia.mvp.changename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.ralberia.R;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangeNameFragmentTest extends AppTest {

    /**
     * Waits for the current name to arrive from the server, since the page fills it
     * asynchronously.
     */
    private ChangeNameActivity open() {
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        await(() -> viewWithText(activity, "张三") != null);
        return activity;
    }

    @Test
    public void aNewNameIsSavedAndShownInTheUserInfo() {
        signIn("zhangsan");
        ChangeNameActivity activity = open();
        assertFalse(activity.findViewById(R.id.fragment_cn_btn_store).isClickable());
        ((EditText) activity.findViewById(R.id.fragment_cn_et_name)).setText("李雷");
        assertTrue(activity.findViewById(R.id.fragment_cn_btn_store).isClickable());
        activity.findViewById(R.id.fragment_cn_btn_store).performClick();
        await(activity::isFinishing);

        assertEquals("更改姓名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李雷", server.user("zhangsan").get("userRealName").getAsString());
        assertEquals("李雷", UserSp.getRealName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertNotNull(viewWithText(info, "李雷"));
    }

    @Test
    public void theNameFieldTakesOnlyChineseOrLatinText() {
        signIn("zhangsan");
        EditText field = open().findViewById(R.id.fragment_cn_et_name);
        // Text is committed through an input connection, as a keyboard would, so the field's
        // filter applies. A chunk containing a refused character is dropped whole: Li is kept, 3
        // is refused, 雷 is kept and 雷! is refused, leaving Li雷.
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        input.commitText("Li", 1);
        input.commitText("3", 1);
        input.commitText("雷", 1);
        input.commitText("雷!", 1);
        assertEquals("Li雷", field.getText().toString());
    }

    @Test
    public void theStandInsRefusalShowsItsTitleAndEndsTheProgress() {
        String token = signIn("zhangsan");
        ChangeNameActivity activity = open();
        // Ending the session on the server makes the save request come back with a login-expired
        // message.
        server.endSession(token);
        ((EditText) activity.findViewById(R.id.fragment_cn_et_name)).setText("李雷");
        activity.findViewById(R.id.fragment_cn_btn_store).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        ChangeNameFragment page = (ChangeNameFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // After the refusal the progress bar is hidden, the page stays open and the stored name is
        // unchanged.
        assertFalse(page.getCommonPage().getLoadingProgressBar().isShown());
        assertFalse(activity.isFinishing());
        assertEquals("张三", UserSp.getRealName());
    }

    @Test
    public void offlineTheNoNetworkViewRetries() {
        signIn("zhangsan");
        // The server address is read from this property, and pointing it at localhost port 1 makes
        // the initial load fail into the no-network view.
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        await(() -> viewWithText(activity, "网络连接失败，请检查网络") != null);
        // Restoring the test server's root before pressing reload lets the retry succeed.
        System.setProperty("supplier.server", server.root());
        viewWithText(activity, "重新加载").performClick();
        await(() -> viewWithText(activity, "张三") != null);
    }
}
