/*
 * Robolectric tests of the Mine tab inside SupplierActivity: user data shown from the server, the
 * navigation rows, the service-phone dialog, refused requests and a failed load. mineTab builds
 * the activity, switches the tab host to index 3 and waits until the fragment's view exists. It
 * stores the controller and activity in fields that later steps of the same test use. opened
 * clicks a row and returns the class name of the next started intent, so each call uses up one
 * started intent.
 */
package com.ralberia.mvp.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.mvp.changepassword.ChangePasswordActivity;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.tab.maintab.SupplierActivity;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTest {

    private SupplierActivity activity;
    private ActivityController<SupplierActivity> controller;

    private View mineTab() {
        controller = Robolectric.buildActivity(SupplierActivity.class).setup();
        activity = controller.get();
        activity.showTabHost();
        activity.getmTabHost().setCurrentTab(3);
        // The fragment and its view appear after setCurrentTab returns, so they are awaited
        // instead of read at once.
        await(() -> activity.getMineFragment() != null && activity.getMineFragment().getView() != null);
        return activity.getMineFragment().getView();
    }

    private static String opened(View root, int id) {
        root.findViewById(id).performClick();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void theMineTabShowsTheUserFromTheServerAndOpensItsPages() {
        signIn("zhangsan");
        View root = mineTab();
        TextView supplier = root.findViewById(R.id.fragment_my_user_info);
        // The supplier name arrives with the server reply and is awaited; the user name is checked
        // straight after.
        await(() -> "华泰校服有限公司".contentEquals(supplier.getText()));
        assertEquals("zhangsan", ((TextView) root.findViewById(R.id.fragment_my_user_name)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_parent).getVisibility());

        root.findViewById(R.id.fragment_my_ll_mft).performClick();
        Intent firm = nextStarted();
        assertEquals(FirmNewActivity.class.getName(), firm.getComponent().getClassName());
        // The firm page is a generic page that loads the address passed in the url extra.
        assertEquals(ApiUrl.SUPPLIER_DETAIL, firm.getStringExtra("url"));
        assertEquals(UserInfoActivity.class.getName(), opened(root, R.id.fragment_my_ll_edit_info));
        assertEquals(ChangePasswordActivity.class.getName(), opened(root, R.id.fragment_my_ll_change_password));

        root.findViewById(R.id.fragment_my_ll_service_phone).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("客服热线（工作日 9:00-18:00）\n400-820-8820",
                ((TextView) dialog.findViewById(R.id.dialog_msp_content_tv)).getText().toString());
    }

    @Test
    public void refusalsAreToastedAndAFailedLoadShowsTheNoNetworkPage() {
        // endSession takes the token that signIn returns, so the session has ended before the tab
        // loads and its first request is refused.
        server.endSession(signIn("zhangsan"));
        View root = mineTab();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting means the second await can only be met by a toast raised by the service-phone
        // click.
        ShadowToast.reset();
        root.findViewById(R.id.fragment_my_ll_service_phone).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Points the app at a server address where nothing listens, so the next load fails.
        System.setProperty("supplier.server", "http://127.0.0.1:1/");
        // Switching away and back rebuilds the fragment view; the await needs a view other than
        // root with ll_parent hidden, which marks the no-network page.
        activity.getmTabHost().setCurrentTab(0);
        activity.getmTabHost().setCurrentTab(3);
        await(() -> activity.getMineFragment().getView() != root
                && activity.getMineFragment().getView().findViewById(R.id.ll_parent).getVisibility() == View.GONE);
    }

    @Test
    public void theServicePhoneDialogKeepsItsNumberAndDialsWhenRecreated() {
        signIn("zhangsan");
        mineTab().findViewById(R.id.fragment_my_ll_service_phone).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // After recreation the dialog is rebuilt by the fragment tagged DialogServicePhone, so the
        // message it shows must survive from saved state.
        controller.recreate();
        Dialog dialog = ((DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("DialogServicePhone")).getDialog();
        assertEquals("客服热线（工作日 9:00-18:00）\n400-820-8820",
                ((TextView) dialog.findViewById(R.id.dialog_msp_content_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_msp_confirm_tv).performClick();
        // Confirming starts a dial intent whose tel: data carries the number that the dialog
        // showed.
        assertEquals("tel:400-820-8820", nextStarted().getDataString());
    }
}
