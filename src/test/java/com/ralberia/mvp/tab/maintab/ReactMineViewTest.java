/*
 * Tests the mine view that React creates through CreateReactViewManager on SupplierTabActivity
 * after a sign-in. Each test builds the view through its view manager with a ThemedReactContext
 * and waits for the signed-in user's name, which marks the profile as loaded. Clicks on its
 * entries must start native activities, open the service-phone dialog, or emit device events that
 * show up as the last ReactNativeJS log entry. Other tests cover the no-network view and its
 * retry, visibility of the print entry from the UserSp flags and Constant.isMask, and the toast
 * shown when the token is refused.
 */
package com.ralberia.mvp.tab.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ReactMineViewTest extends AppTest {

    /**
     * Image bytes decoded from Base64 with the default flags (0); the server offers them as
     * head.png.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
    private SupplierTabActivity activity;

    /**
     * A sign-in and an open main screen give the React instance whose current context each mine
     * view is built on.
     */
    @Before
    public void openMainScreen() {
        signIn("zhangsan");
        activity = Robolectric.buildActivity(SupplierTabActivity.class).setup().get();
    }

    /** The mine view as JS renders it: created by its view manager and shown on the main screen. */
    private View mineView() {
        // The view is created the way the view manager serves React, then added at MATCH_PARENT
        // size (-1) so it is attached and isShown can become true.
        View view = CreateReactViewManager.getMyMainReactPackage().getReactMineView().createView(
                new ThemedReactContext(CreateReactViewManager.mReactInstanceManager.getCurrentReactContext(), activity));
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    private View loadedMineView() {
        View view = mineView();
        // The user's name appears only after the profile has loaded.
        await(() -> viewWithText(view, "zhangsan") != null);
        return view;
    }

    private static String lastEmitted() {
        // The last entry logged under ReactNativeJS is taken as the last event sent to JS; this
        // throws when nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        return logs.get(logs.size() - 1).msg;
    }

    private static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void showsTheUsersHeadNameAndSupplier() {
        server.files.put("head.png", PNG);
        // The head URL points at the server's files path, so the image is actually downloaded.
        server.user("zhangsan").addProperty("headPortrait", server.root() + "files/head.png");
        View view = loadedMineView();
        assertTrue(viewWithText(view, "华泰校服有限公司") != null);
        ImageView head = view.findViewById(R.id.fragment_my_head_portrait_circle);
        // Loading has succeeded once the drawable no longer comes from the placeholder resource.
        await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.fragment_my_head_img);
    }

    @Test
    public void entriesOpenTheirScreensOrSendTheirEvents() {
        View view = loadedMineView();
        view.findViewById(R.id.fragment_my_ll_mft).performClick();
        Intent firm = nextStarted();
        assertEquals(FirmNewActivity.class.getName(), firm.getComponent().getClassName());
        // The firm screen receives its title as an extra, 厂商资料.
        assertEquals("厂商资料", firm.getStringExtra("title"));
        view.findViewById(R.id.fragment_my_ll_edit_info).performClick();
        assertEquals(UserInfoActivity.class.getName(), startedClass());
        view.findViewById(R.id.right_parent).performClick();
        assertEquals(SetActivity.class.getName(), startedClass());
        view.findViewById(R.id.fragment_my_ll_file_manager).performClick();
        assertEquals("RCTDeviceEventEmitter.emit[jumpToFileManager, ]", lastEmitted());
        view.findViewById(R.id.fragment_my_ll_note_info).performClick();
        assertEquals("RCTDeviceEventEmitter.emit[jumpToNoteInfo, ]", lastEmitted());
        view.findViewById(R.id.fragment_my_ll_change_password).performClick();
        assertEquals("RCTDeviceEventEmitter.emit[toChangePwd, ]", lastEmitted());
        view.findViewById(R.id.fragment_my_ll_change_print).performClick();
        // The print entry is the only one whose event carries an argument, the title 打印机设置.
        assertEquals("RCTDeviceEventEmitter.emit[jumpToPrintSet, 打印机设置]", lastEmitted());
    }

    @Test
    public void servicePhoneEntryShowsTheNumberAndItsCallButtonDials() {
        View view = loadedMineView();
        view.findViewById(R.id.fragment_my_ll_service_phone).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The hotline's hours and number are one string, split by a newline.
        assertTrue(viewWithText(dialog, "客服热线（工作日 9:00-18:00）\n400-820-8820") != null);
        dialog.findViewById(R.id.dialog_msp_confirm_tv).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-8820", dial.getDataString());
    }

    @Test
    public void anErrorShowsTheNoNetworkViewWhoseRetryAsksAgain() {
        // The first load fails against this address; the server root is restored before the retry,
        // so the retry succeeds.
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        View view = mineView();
        View retry = view.findViewById(R.id.no_net_load_again_tv);
        await(() -> retry.isShown());
        System.setProperty("supplier.server", server.root());
        retry.performClick();
        await(() -> viewWithText(view, "zhangsan") != null);
    }

    @Test
    public void printEntryFollowsTheItemFlagOnlyWhileTheMaskIsOff() {
        // Trace: scan 1 and item 0 with the mask off show the entry; mask 2 hides it; item 1 shows
        // it again; with no scan flag and mask 1 it is hidden.
        UserSp.setScanButton("1");
        UserSp.setItemScanButton("0");
        assertEquals(View.VISIBLE, mineView().findViewById(R.id.fragment_my_ll_change_print).getVisibility());
        Constant.isMask = 2;
        assertEquals(View.GONE, mineView().findViewById(R.id.fragment_my_ll_change_print).getVisibility());
        UserSp.setItemScanButton("1");
        assertEquals(View.VISIBLE, mineView().findViewById(R.id.fragment_my_ll_change_print).getVisibility());
        UserSp.setScanButton(null);
        Constant.isMask = 1;
        assertEquals(View.GONE, mineView().findViewById(R.id.fragment_my_ll_change_print).getVisibility());
    }

    @Test
    public void refusalsShowTheStandInsTitle() {
        // The expired token makes the profile load fail, and a login-expired toast is shown.
        UserSp.changeUserInfo("token", "expired");
        View view = mineView();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the second wait sees a new toast from the service-phone request,
        // not the first one.
        ShadowToast.reset();
        view.findViewById(R.id.fragment_my_ll_service_phone).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
