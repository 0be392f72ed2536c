/*
 * Tests SplashPresenter through the splash screen: the app-version check with its forced and
 * normal update dialogs and APK download, and the bundle check with full downloads, patches,
 * permission changes and failed updates. The server object inherited from AppTest supplies the
 * answers; each test edits its data (the apk entry, the bundles list, permissionChange) or its
 * files before the splash screen starts. Helpers wait for dialogs by their text and for the next
 * started intent. Each bundle failure case changes a server file while the mobile-data dialog is
 * still asking, then checks that the built-in bundle 1.0 named supplier stays in use.
 */
package com.ralberia.mvp.splash.presenter;

import static com.ralberia.server.SupplierServer.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.ui.dialog.UpdataDialog;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.testing.AppTest;
import com.ralberia.utils.SharedPreferencesUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The splash screen's version and bundle checks, with the app and bundle updates the stand-in offers. */
public class SplashPresenterTest extends AppTest {

    /**
     * The update dialog is found by this text.
     */
    private static final String CONTENT = "1. 修复已知问题\n2. 优化使用体验";
    /**
     * The JS text of bundle 2.0, compared byte for byte with the file the app loads.
     */
    private static final String BUNDLE_2 = "AppRegistry.registerComponent('supplier', () => App2);\n";

    /** Starts the splash screen with the privacy dialog agreed to before. */
    private SplashActivity startSplash() {
        SharedPreferencesUtil.saveFirstShowPrivacy(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the dialog that shows text, and returns it. */
    private static Dialog awaitDialog(String text) {
        // Both the dialog and its text are required, so an earlier dialog without the text does
        // not end the wait.
        await(() -> ShadowDialog.getLatestDialog() != null
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent awaitNext() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static void assertMainScreen(Intent intent) {
        assertEquals(SupplierTabActivity.class.getName(), intent.getComponent().getClassName());
    }

    // The version check: 4 (forced update), 5 (normal update), no answer at all.

    private void offerApk(String versionName, String minVersionName) {
        // Equal versionName and minVersionName (1.1.0 and 1.1.0) make the update forced; a lower
        // minVersionName (1.0.0) makes it normal.
        JsonObject apk = server.data.getAsJsonObject("apk");
        apk.addProperty("versionName", versionName);
        apk.addProperty("minVersionName", minVersionName);
        // The permission is granted up front so the download does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void assertInstallOfTheDownloadedApk(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ralberia.fileProvider", install.getData().getAuthority());
        // The APK written at Constant.APK_PATH must hold exactly the bytes the server offered.
        assertArrayEquals(server.files.get("supplier-1.1.0.apk"), Files.readAllBytes(Constant.APK_PATH.toPath()));
    }

    @Test
    public void aForcedUpdateDownloadsTheApkShowingProgressAndStartsItsInstall() throws Exception {
        offerApk("1.1.0", "1.1.0");
        SplashActivity splash = startSplash();
        Dialog dialog = awaitDialog(CONTENT);
        // A forced update hides the close button, so the dialog cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_img_close).getVisibility());

        dialog.findViewById(R.id.update_btn_confirm).performClick();
        assertInstallOfTheDownloadedApk(awaitNext());
        // Download progress is shown on the splash screen and must reach 100%.
        await(() -> viewWithText(splash, "100%") != null);
    }

    @Test
    public void anUpdateDialogCreatedAgainShowsItsNewContent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The dialog is built with one text and flag "0", then re-created with the title 新版本 and
        // flag "1"; finding the new text proves the content was replaced, and the close button is
        // visible.
        new UpdataDialog(activity, CONTENT, "0").createUpdataDialog(activity, "新版本", "1");
        Dialog dialog = awaitDialog("新版本");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_img_close).getVisibility());
    }

    @Test
    public void aNormalUpdateSwitchesTheServerAndItsCancelGoesOnToTheBundleCheck() {
        offerApk("1.1.0", "1.0.0");
        startSplash();
        Dialog dialog = awaitDialog(CONTENT);
        // The server switch has already happened by the time the update dialog shows.
        assertEquals(server.root(), ApiUrl.BASE_URL);

        // Closing a normal update moves on to the bundle check, which ends on the main screen.
        dialog.findViewById(R.id.update_img_close).performClick();
        assertMainScreen(awaitNext());
    }

    @Test
    public void acceptingANormalUpdateDownloadsAndInstallsTheApk() throws Exception {
        offerApk("1.1.0", "1.0.0");
        startSplash();
        awaitDialog(CONTENT).findViewById(R.id.update_btn_confirm).performClick();
        assertInstallOfTheDownloadedApk(awaitNext());
    }

    @Test
    public void whenTheServerCannotBeReachedTheAppStillOpensItsMainScreen() {
        // With this address the server is expected to be unreachable, and start-up must still
        // reach the main screen.
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        startSplash();
        assertMainScreen(awaitNext());
    }

    // The bundle check: 6 (full bundle or patch), 8, and the updates that fail.

    private JsonArray bundles() {
        return server.data.getAsJsonArray("bundles");
    }

    /** Publishes bundle 2.0, which no patch leads to from the built-in 1.0. */
    private void publishBundle2() {
        // Entry 0's text is what the wifi test treats as the built-in 1.0 bundle; removing it
        // leaves 2.0 as the only bundle offered.
        bundles().remove(0);
        bundles().add(json("bundleCode", "2.0", "text", BUNDLE_2));
    }

    private static String bundleInUse() throws Exception {
        // The bundle in use is read from <fileStr>/<bundleName>/index.android.bundle, built from
        // the stored bundle info.
        return FileUtils.readFileToString(new File(BundleInfoSp.getBundleValue("fileStr") + "/"
                + BundleInfoSp.getBundleValue("bundleName") + "/index.android.bundle"), StandardCharsets.UTF_8);
    }

    /** Clicks 下载 in the dialog that asks before a download on mobile data. */
    private static void agreeToDownloadOnMobileData() {
        // The dialog asks whether to download update resources over mobile data, since it uses
        // traffic.
        Dialog ask = awaitDialog("当前为移动网络，下载更新资源将消耗流量，是否继续下载？");
        viewWithText(ask.getWindow().getDecorView(), "下载").performClick();
    }

    @Test
    public void onMobileDataTheFullBundleIsDownloadedAfterAskingAndThenLoaded() throws Exception {
        publishBundle2();
        SplashActivity splash = startSplash();
        agreeToDownloadOnMobileData();

        Intent next = awaitNext();
        assertMainScreen(next);
        // The splash screen is waited on until it finishes, so the stored bundle info is checked
        // only after start-up is done.
        await(splash::isFinishing);
        assertEquals("2.0", BundleInfoSp.getBundleValue("bundleCode"));
        assertEquals(BUNDLE_2, bundleInUse());
        // The React host must log that it is loading this exact file path, followed by a
        // semicolon.
        String path = BundleInfoSp.getBundleValue("fileStr") + "/supplier_2.0/index.android.bundle";
        ShadowLog.clear();
        Robolectric.buildActivity(SupplierTabActivity.class, next).setup();
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").stream().anyMatch(log -> log.msg.startsWith("Loading bundle " + path + ";")));
    }

    @Test
    public void onWifiThePatchIsAppliedToTheCurrentBundleWithoutAsking() throws Exception {
        // Bundle 1.1 is the first entry's text plus one comment line, so it can be reached from
        // the current bundle by a patch.
        String bundle11 = bundles().get(0).getAsJsonObject().get("text").getAsString() + "// 1.1\n";
        bundles().add(json("bundleCode", "1.1", "text", bundle11));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WIFI network makes the download start without the mobile-data question.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SplashActivity splash = startSplash();

        assertMainScreen(awaitNext());
        await(splash::isFinishing);
        // On wifi no dialog is shown at all, yet the progress still reaches 100%.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(viewWithText(splash, "100%"));
        assertEquals("1.1", BundleInfoSp.getBundleValue("bundleCode"));
        assertEquals(bundle11, bundleInUse());
    }

    @Test
    public void changedPermissionsOfTheBundleCheckAreSavedBeforeGoingOn() {
        UserSp.setScanButton("1");
        UserSp.setRefundAuditPerm("1");
        // Both flags were "1" before start-up; the server's permissionChange entry answers "0" for
        // each, and the check must save them before the main screen opens.
        server.data.add("permissionChange", json("scanButton", "0", "refundAuditPerm", "0"));
        startSplash();

        assertMainScreen(awaitNext());
        assertEquals("0", UserSp.getScanButton());
        assertEquals("0", UserSp.getRefundAuditPerm());
    }

    private static byte[] zip(String entry, String content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The zip must be closed before toByteArray so its central directory is written.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /**
     * Changes the file that the server offers (null: removes it) while the mobile-data dialog
     * asks, downloads it and checks that the app goes on with the built-in bundle.
     */
    private void downloadChangedAndKeepTheOldBundle(String file, byte[] content) {
        SplashActivity splash = startSplash();
        awaitDialog("下载");
        // The file is changed only once the dialog shows, after the check has read what is
        // offered, so the download receives the changed file.
        if (content == null) {
            server.files.remove(file);
        } else {
            server.files.put(file, content);
        }
        agreeToDownloadOnMobileData();
        assertMainScreen(awaitNext());
        await(splash::isFinishing);
        // These are the built-in values, showing that the failed update changed nothing.
        assertEquals("1.0", BundleInfoSp.getBundleValue("bundleCode"));
        assertEquals("supplier", BundleInfoSp.getBundleValue("bundleName"));
    }

    @Test
    public void aFullBundleFailingItsHashCheckLeavesTheOldBundleInUse() throws Exception {
        publishBundle2();
        // Broken on the way: the zip holds other text than the hashCode was made of.
        downloadChangedAndKeepTheOldBundle("supplier_2.0.zip", zip("supplier_2.0/index.android.bundle", BUNDLE_2 + "//"));
    }

    @Test
    public void aPatchThatCannotBeAppliedLeavesTheOldBundleInUse() throws Exception {
        // Bundle 1.1 is offered, so a patch is downloaded; its zip is replaced with text that
        // cannot be applied as a patch.
        bundles().add(json("bundleCode", "1.1", "text", BUNDLE_2));
        downloadChangedAndKeepTheOldBundle("supplier_1.1_from_1.0.zip", zip("supplier_1.1/index.android.bundle", "no patch"));
    }

    @Test
    public void aFailedBundleDownloadGoesOnWithTheOldBundle() {
        publishBundle2();
        // A null content removes the file, so the download itself fails.
        downloadChangedAndKeepTheOldBundle("supplier_2.0.zip", null);
    }
}
