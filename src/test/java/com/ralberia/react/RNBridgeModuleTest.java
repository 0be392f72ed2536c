/*
 * Drives RNBridgeModule, the object that React Native JavaScript calls into, from a signed-in main
 * tab screen. Each test checks the visible effect of a call: started activities, values stored in
 * UserSp or Constant, events logged under the ReactNativeJS tag, toasts, dialogs and view
 * visibility. Each test starts from AppTest's reset statics and a fresh server. signIn stores a
 * user before SupplierTabActivity is built, and the bridge is then taken from the React package
 * that CreateReactViewManager holds. Calls that post work to the main thread are followed by
 * idling the main looper, and calls that go over the network are followed by await, before
 * anything is asserted.
 */
package com.ralberia.react;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.PhoneUniqueUtil;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RNBridgeModuleTest extends AppTest {

    private SupplierTabActivity activity;
    private RNBridgeModule bridge;

    /** What JS gets back through a Promise. */
    static class Answer implements Promise {
        /**
         * Last value passed to resolve. It stays null until a call resolves, and tests use that
         * null as the sign that no answer has come yet.
         */
        Object value;
        /**
         * Message of the last reject. The code argument is dropped, so tests compare only the
         * message text.
         */
        String error;

        public void resolve(Object value) { this.value = value; }
        public void reject(String code, String message) { error = message; }
        public void reject(String message) { error = message; }
    }

    @Before
    public void openMainScreen() {
        // signIn runs before the activity is built, so the stored user already exists when setup()
        // creates, starts and resumes it.
        signIn("zhangsan");
        activity = Robolectric.buildActivity(SupplierTabActivity.class).setup().get();
        // resetStatics clears CreateReactViewManager's package fields before every test, so the
        // bridge is read here, after the activity is set up, rather than kept between tests.
        bridge = CreateReactViewManager.getMyMainReactPackage().getRnBridgeModule();
    }

    private View mineView() {
        // Builds the Mine view as React Native would, using a ThemedReactContext that wraps the
        // current React context and this activity. It is added at full size (-1 is MATCH_PARENT)
        // so its child views can be found by id and clicked.
        View view = CreateReactViewManager.getMyMainReactPackage().getReactMineView().createView(
                new ThemedReactContext(CreateReactViewManager.mReactInstanceManager.getCurrentReactContext(), activity));
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    private static String lastEmitted() {
        // ShadowLog captures each device-event emit logged under ReactNativeJS, and the last entry
        // is the newest emit. If nothing was logged, size()-1 is -1 and get throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void navigationCallsOpenTheirScreens() {
        // nextStarted pops one intent off the started-activity queue, so each assertion sees only
        // the intent from the call just before it.
        bridge.toPage("set");
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());
        bridge.toPage("mtf");
        Intent firm = nextStarted();
        assertEquals(FirmNewActivity.class.getName(), firm.getComponent().getClassName());
        // The mtf key opens FirmNewActivity with the supplier detail URL and a screen title passed
        // as extras.
        assertEquals(ApiUrl.SUPPLIER_DETAIL, firm.getStringExtra("url"));
        assertEquals("厂商资料", firm.getStringExtra("title"));
        bridge.toPage("userinfo");
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // jumpToSet is a second route to the same SetActivity.
        bridge.jumpToSet();
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sessionCallsStoreWhatJsHands() {
        // msgCode 0 counts as success, so the body's fields are copied into UserSp. In
        // otherValuesFromJsFallBack, msgCode 1 leaves the user from signIn in place.
        bridge.loginResult("{\"msgCode\":\"0\",\"obj\":{\"body\":{\"userName\":\"lisi\",\"token\":\"t1\",\"userId\":\"1002\","
                + "\"mobilePhone\":\"13900139000\",\"scanButton\":\"0\"}}}");
        assertEquals("lisi", UserSp.getUserName());
        assertEquals("t1", UserSp.getToken());
        assertEquals("1002", UserSp.getUserId());
        assertEquals("13900139000", UserSp.getMobilePhone());
        // The first argument lands in Constant.isMask as a number and the other two in UserSp.
        // Given "0" as the first argument, isMask becomes 1 (see otherValuesFromJsFallBack).
        bridge.updatePerm("2", "1", "0");
        assertEquals(2, Constant.isMask);
        assertEquals("1", UserSp.getScanButton());
        assertEquals("0", UserSp.getItemScanButton());
        bridge.updateIsLoagin("true");
        assertEquals("true", Constant.isLogin);
        // toLogin posts its work, so the looper is idled before the push tag it writes is checked.
        bridge.toLogin("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("**", JPushSp.getJushTag());

        // Besides storing both permission values, this call shows an alert, and pressing the
        // alert's positive button starts SupplierTabActivity again.
        bridge.RNActionTypePermiss("0", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", UserSp.getScanButton());
        assertEquals("1", UserSp.getRefundAuditPerm());
        // Nothing else in this test opens a dialog, so the latest dialog is the one
        // RNActionTypePermiss showed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SupplierTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void valuesReachJsThroughPromises() throws Exception {
        Answer imei = new Answer(), version = new Answer(), size = new Answer(), head = new Answer();
        bridge.getImei(imei);
        // getImei resolves with a map whose imei key holds PhoneUniqueUtil's device string.
        assertEquals(PhoneUniqueUtil.getUniqueStr(), ((ReadableMap) imei.value).getString("imei"));
        // Only the second argument is read back, as bundleCode.
        BundleInfoSp.saveBundleInfo("", "1.3", "supplier", "");
        bridge.getVersion(version);
        assertEquals("1.3", ((ReadableMap) version.value).getString("bundleCode"));

        File cache = activity.getCacheDir();
        // The cache directory is emptied first, so the size reported comes only from the one file
        // written next.
        for (File f : cache.listFiles()) f.delete();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which getCacheSize reports with two decimals as
        // 1.50KB.
        Files.write(new File(cache, "a").toPath(), new byte[1536]);
        bridge.getCacheSize(size);
        assertEquals("1.50KB", ((ReadableMap) size.value).getString("cache"));
        bridge.clearCacheSize();
        // clearCacheSize deletes the files themselves, leaving zero entries.
        assertEquals(0, cache.listFiles().length);

        File picture = new File(activity.getFilesDir(), "head.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        bridge.uploadHead(picture.getPath(), head);
        // uploadHead answers after a network reply, so await keeps idling the main looper until
        // the Answer holds a value.
        await(() -> head.value != null);
        // The server records the uploaded picture's URL as the user's headPortrait. The resolved
        // value is the reply's JSON text, whose body must carry that same URL.
        String url = server.user("zhangsan").get("headPortrait").getAsString();
        assertTrue(((String) head.value).contains("\"body\":\"" + url + "\""));
        // Fetching the URL shows that the server stored exactly the three bytes sent.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, IOUtils.toByteArray(in));
        }
    }

    @Test
    public void everyBridgeMethodHasItsOwnName() {
        // React Native rejects a module in which two @ReactMethod methods share a name.
        Set<String> names = new HashSet<>();
        // getMethods returns public methods only, including inherited ones. The assertion message
        // is the method name, so a failure names the repeated method.
        for (Method method : RNBridgeModule.class.getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class)) {
                assertTrue(method.getName(), names.add(method.getName()));
            }
        }
    }

    @Test
    public void eventsReachJs() {
        // Each call emits a device event whose name and argument appear in the log line. Calls
        // that take no argument emit an empty string, which shows as the empty second slot. Some
        // event names differ from the method names, for example toFileManager emits
        // jumpToFileManager.
        bridge.switchTab("2");
        assertEquals("RCTDeviceEventEmitter.emit[switchTab, 2]", lastEmitted());
        bridge.jumpToNewsDetail("{\"id\":\"7\"}");
        assertEquals("RCTDeviceEventEmitter.emit[jumpToNewsDetail, {\"id\":\"7\"}]", lastEmitted());
        bridge.jumpToPrintSet("打印机设置");
        assertEquals("RCTDeviceEventEmitter.emit[jumpToPrintSet, 打印机设置]", lastEmitted());
        bridge.clearCache("清除");
        assertEquals("RCTDeviceEventEmitter.emit[clearCache, 清除]", lastEmitted());
        bridge.toFileManager();
        assertEquals("RCTDeviceEventEmitter.emit[jumpToFileManager, ]", lastEmitted());
        bridge.toNoteInfo();
        assertEquals("RCTDeviceEventEmitter.emit[jumpToNoteInfo, ]", lastEmitted());
        bridge.toChangePwd();
        assertEquals("RCTDeviceEventEmitter.emit[toChangePwd, ]", lastEmitted());
        bridge.exitLogin();
        assertEquals("RCTDeviceEventEmitter.emit[exitLogin, ]", lastEmitted());
    }

    @Test
    public void screenCallsChangeTheMainScreen() {
        bridge.toast("已保存", 0);
        // The toast is checked without idling the looper, so toast shows it during the call
        // itself.
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The SplashActivity is only created, not resumed, so that closeSplash has a splash screen
        // to finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        bridge.closeSplash();
        bridge.hideSoftInputMode();
        // closeSplash and hideSoftInputMode both post to the main thread, and one idle runs both
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Closing the splash also hides the main screen's loading view.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // softInputMode packs the state and adjust settings into one int. Masking with
        // SOFT_INPUT_MASK_STATE compares just the state part.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    @Test
    public void mineViewCallsChangeTheMineView() {
        View view = mineView();
        // The view fills in the supplier name from a network reply, so the test waits for that
        // text before changing anything.
        await(() -> viewWithText(view, "华泰校服有限公司") != null);
        bridge.setNoteHide("0");
        // "0" hides the note and print rows, and "1" shows them again. setPrintStatus also sets
        // Constant.isMask: "0" gives 2 and "1" gives 1.
        bridge.setPrintStatus("0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.findViewById(R.id.fragment_my_ll_note_info).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.fragment_my_ll_change_print).getVisibility());
        assertEquals(2, Constant.isMask);
        bridge.setNoteHide("1");
        bridge.setPrintStatus("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_my_ll_note_info).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_my_ll_change_print).getVisibility());
        assertEquals(1, Constant.isMask);

        view.findViewById(R.id.fragment_my_ll_service_phone).performClick();
        // await waits until the dialog opened by the service phone row is actually showing before
        // hidePhoneDialog is called.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog phone = ShadowDialog.getLatestDialog();
        bridge.hidePhoneDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(phone.isShowing());

        // The first supplier is renamed in the server's data. updateHead must then fetch the name
        // again, so seeing the new text proves the view reloaded it.
        server.data.getAsJsonArray("suppliers").get(0).getAsJsonObject().addProperty("supplierName", "新校服厂");
        bridge.updateHead();
        await(() -> viewWithText(view, "新校服厂") != null);
    }

    @Test
    public void updateDialogsAndInstall() throws Exception {
        bridge.updateVersion(server.root() + "files/a.apk", "修复问题");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog normal = ShadowDialog.getLatestDialog();
        // A normal update dialog shows its close button. The forced update below hides it.
        assertEquals(View.VISIBLE, normal.findViewById(R.id.update_img_close).getVisibility());
        // Dismissed so that getLatestDialog below returns the forced dialog rather than this one.
        normal.dismiss();
        bridge.forceUpdateApk(server.root() + "files/a.apk", "12M");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.update_img_close).getVisibility());

        // This is the same path that resetStatics stores in Constant.APK_PATH.
        File apk = new File(activity.getExternalFilesDir(null), "supplier.apk");
        Files.write(apk.toPath(), new byte[]{1});
        // install starts a VIEW intent typed as an Android package archive.
        bridge.install(apk.getPath());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void storagePermissionResolvesOnceGranted() {
        Answer answer = new Answer();
        // The permission request is posted, so the looper is idled before it is read. Until a
        // result arrives, the Answer stays empty.
        bridge.requestStorePermission(answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.value);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded in the application shadow as well as passed to
        // onRequestPermissionsResult, so both report it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("success", answer.value);
    }

    @Test
    public void storagePermissionDeniedForGoodRejects() {
        Answer answer = new Answer();
        bridge.requestStorePermission(answer);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both entries are denied and no rationale flag is set, which rejects with "fail".
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("fail", answer.error);
    }

    @Test
    public void exitAppFinishesEveryScreenAndEndsTheProcess() {
        // The process exit is refused, so that the test JVM lives on.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the rest of the test working, including
            // setting the old manager back.
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            bridge.exitApp();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals("exit 0", exit);
        // The activity is already finishing when the refused exit throws, so exitApp finishes
        // screens before it asks to exit with status 0.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresRejectThePromise() throws Exception {
        Answer upload = new Answer(), storage = new Answer();
        File picture = new File(activity.getFilesDir(), "head.png");
        Files.write(picture.toPath(), new byte[]{1});
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        bridge.uploadHead(picture.getPath(), upload);
        await(() -> upload.error != null);
        assertNull(upload.value);

        bridge.requestStorePermission(storage);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Even with the rationale flag set for WRITE_EXTERNAL_STORAGE, one denied entry makes the
        // promise reject with "fail" and never resolve.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("fail", storage.error);
        assertNull(storage.value);
    }

    @Test
    public void otherValuesFromJsFallBack() {
        // msgCode 1 is a failure, so the body is ignored and the user stored by signIn stays.
        bridge.loginResult("{\"msgCode\":\"1\",\"obj\":{\"title\":\"密码错误\",\"body\":{\"userName\":\"lisi\"}}}");
        assertEquals("zhangsan", UserSp.getUserName());
        bridge.updatePerm("0", "1", "1");
        assertEquals(1, Constant.isMask);
        // An empty URL shows no dialog at all.
        bridge.forceUpdateApk("", "12M");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        bridge.toast("请稍候", Toast.LENGTH_LONG);
        // The duration given by JS is passed straight to the toast.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
