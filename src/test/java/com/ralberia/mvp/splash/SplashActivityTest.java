/*
 * Tests SplashActivity under Robolectric, from the privacy-consent dialog through to the next
 * activity it starts. Agreeing stores consent, so a later start shows no dialog; declining
 * finishes the splash screen. After consent, the start-up check saves the user's permission flags,
 * switches ApiUrl.BASE_URL to the server root and opens SupplierTabActivity with React init data.
 * Offline, a no-network view appears; its retry button or a connectivity broadcast runs the check
 * again. A stored bundle survives a restart while the stored app version is 1.0.0, and is reset to
 * the built-in 1.0 when that version differs.
 */
package com.ralberia.mvp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.apkinfo.ApkInfoSp;
import com.ralberia.data.reactData.BundleArchiveSp;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.SharedPreferencesUtil;
import com.ralberia.widget.CustomPrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    /**
     * setup() creates, starts and resumes the activity; the latest dialog is null when the start
     * showed none.
     */
    private Dialog start(ActivityController<SplashActivity> controller) {
        controller.setup();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the activity that the splash screen goes on to. */
    private static Intent awaitNext() {
        // A lambda cannot assign to a local variable, so a one-slot array carries the intent out
        // of the polled condition.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void agreeingToThePrivacyDialogStoresConsentForTheNextStart() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = start(first);
        // No consent is stored yet, so the first start must show the privacy dialog.
        assertTrue(dialog instanceof CustomPrivacyDialog && dialog.isShowing());

        // Agreeing must dismiss the dialog and set the stored consent flag to true.
        dialog.findViewById(R.id.privacy_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedPreferencesUtil.getIsShowPrivacy(first.get()));
        // The first activity is torn down before the second start, so any dialog that follows
        // comes only from the new one.
        first.pause().stop().destroy();

        // Without this reset the first dialog would still count as the latest, and the null check
        // below could not pass.
        ShadowDialog.reset();
        start(Robolectric.buildActivity(SplashActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningThePrivacyDialogFinishesTheSplashScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        Dialog dialog = start(controller);
        assertNotNull(dialog);

        // Cancelling finishes the activity and leaves the consent flag false.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(SharedPreferencesUtil.getIsShowPrivacy(controller.get()));
    }

    @Test
    public void theStartChecksVersionPermissionsAndBundleThenOpensTheMainScreen() {
        String token = signIn("zhangsan");
        JsonObject user = server.user("zhangsan");
        // The permIsChange "1" answer, with its two flags at "0", is what the start-up check is
        // expected to copy into UserSp.
        user.addProperty("permIsChange", "1");
        user.addProperty("scanButton", "0");
        user.addProperty("itemRefundAuditPerm", "0");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The first start shows the privacy dialog, and agreeing to it starts the check.
        start(controller).findViewById(R.id.privacy_btn).performClick();

        Intent next = awaitNext();
        // This value is polled rather than asserted once, so it may be saved after the next
        // activity has started.
        await(() -> "0".equals(UserSp.getItemRefundAuditPerm()));
        assertEquals("0", UserSp.getScanButton());
        assertEquals(server.root(), ApiUrl.BASE_URL);
        assertTrue(controller.get().isFinishing());

        // The intent the splash screen started is replayed into SupplierTabActivity, and its React
        // root's props hold the route and init data, all as strings (isLogin is "false").
        SupplierTabActivity tab = Robolectric.buildActivity(SupplierTabActivity.class, next).setup().get();
        Bundle props = reactRoot(tab.getWindow().getDecorView()).getAppProperties();
        assertEquals("IndexPage", props.getString("initRoute"));
        Bundle initData = props.getBundle("initData");
        assertEquals(token, initData.getString("token"));
        assertEquals("1001", initData.getString("userId"));
        assertEquals(server.root(), initData.getString("serverUrl"));
        assertEquals("false", initData.getString("isLogin"));
        assertEquals("0", initData.getString("scanButton"));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static ShadowConnectivityManager network() {
        return shadowOf(connectivity());
    }

    /** Starts the splash screen without a network, the privacy dialog agreed to before. */
    private SplashActivity startOffline() {
        // Storing consent first keeps the privacy dialog from blocking the check.
        SharedPreferencesUtil.saveFirstShowPrivacy(RuntimeEnvironment.getApplication());
        // A null active network info is how the app sees that there is no connection.
        network().setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the work the start posted, so the no-network view is in place before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(viewWithText(splash, "网络连接失败，请检查网络"));
        return splash;
    }

    @Test
    public void withoutNetworkTheRetryOfTheNoNetworkViewChecksAgain() {
        SplashActivity splash = startOffline();
        // While offline the splash screen must not move on.
        assertNull(nextStarted());

        // The active network is still null, yet the reload button runs the check again and the
        // main screen opens.
        viewWithText(splash, "重新加载").performClick();
        assertEquals(SupplierTabActivity.class.getName(), awaitNext().getComponent().getClassName());
    }

    @Test
    public void whenTheNetworkComesBackTheSplashScreenStartsTheCheck() {
        // The default active network is kept before startOffline clears it, so it can be restored
        // later.
        NetworkInfo mobile = connectivity().getActiveNetworkInfo();
        startOffline();

        network().setActiveNetworkInfo(mobile);
        // The splash screen only learns of the change through this broadcast, which makes it start
        // the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(SupplierTabActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(server.root(), ApiUrl.BASE_URL);
    }

    @Test
    public void anUpdatedBundleIsKeptUntilTheAppItselfIsUpgraded() {
        // Trace: the stored app version 1.0.0 matches, so the saved bundle 2.0 stays in use.
        BundleArchiveSp.saveIsArchiveBundleZip(true);
        ApkInfoSp.saveCurrentApkVersionCode("1.0.0");
        BundleInfoSp.saveBundleInfo("/data/bundle", "2.0", "supplier_2.0", "supplier_2.0");
        startOffline();
        assertEquals("2.0", BundleInfoSp.getBundleValue("bundleCode"));

        // Trace: a stored version of 0.9.0 makes the next start reset the bundle to the built-in
        // 1.0 and store 1.0.0 as the version.
        ApkInfoSp.saveCurrentApkVersionCode("0.9.0");
        startOffline();
        assertEquals("1.0", BundleInfoSp.getBundleValue("bundleCode"));
        assertEquals("1.0.0", ApkInfoSp.getCurrentApkVersionCode());
    }
}
