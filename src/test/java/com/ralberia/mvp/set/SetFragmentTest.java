/*
 * Opens SetActivity and checks its settings screen against the test server. This covers the
 * version label, the red dot and the dialog of the version check, the cache row and its clearing,
 * the privacy link and logout. Logout must end the server session, tell the React Native side to
 * clear its cache, reset the push tag, drop the user and start the login screen; a refused logout
 * keeps the user. The last test feeds an APK with no length to the download of both SetModel and
 * SplashModel, and checks their progress reports and the written file.
 */
package com.ralberia.mvp.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.set.model.SetModel;
import com.ralberia.mvp.splash.IDownloadListen;
import com.ralberia.mvp.splash.model.SplashModel;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.login.LoginActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.mvp.updateapk.UpdateApkModule;
import com.ralberia.testing.AppTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SetFragmentTest extends AppTest {

    private SetActivity activity;
    private SetFragment fragment;

    /** Opens settings and lets its version check come back. */
    private void open() {
        activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        fragment = (SetFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The loading bar hides once the version check has answered, so later asserts see its
        // result.
        await(() -> !fragment.getCommonPage().getLoadingProgressBar().isShown());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(Class<?> type) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void versionLabelJoinsAppVersionAndBundleCode() {
        // The label joins V, the app version 1.0.0, an underscore and the bundle code 1.0 from the
        // saved bundle info.
        BundleInfoSp.saveBundleInfo("", "1.0", "supplier_1.0", "");
        open();
        assertEquals("V1.0.0_1.0", ((TextView) activity.findViewById(R.id.fragment_set_tv_version)).getText().toString());
    }

    @Test
    public void newerApkShowsTheRedDotAndTheCheckRowOffersTheUpdate() {
        // A server version above the installed 1.0.0 shows the red dot, and the check row opens
        // the update dialog with the release notes.
        server.data.getAsJsonObject("apk").addProperty("versionName", "1.1.0");
        open();
        assertEquals(View.VISIBLE, fragment.getImgRedDot().getVisibility());
        click(R.id.fragment_set_check_version);
        assertNotNull(dialog(UpdateApkModule.UpdateFragmentDialog.class));
        assertTrue(viewWithText(dialog(UpdateApkModule.UpdateFragmentDialog.class).getView(), "1. 修复已知问题\n2. 优化使用体验") != null);
    }

    @Test
    public void currentApkHidesTheRedDotAndTheCheckRowSaysItIsTheLatest() {
        open();
        // With no newer version the dot is hidden, and the row opens the dialog saying the app is
        // current.
        assertEquals(View.GONE, fragment.getImgRedDot().getVisibility());
        click(R.id.fragment_set_check_version);
        assertNotNull(dialog(CheckVersionDialog.class));
    }

    @Test
    public void cacheRowShowsTheSizeAndConfirmingEmptiesTheCache() throws Exception {
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        // 2048 bytes show as 2.00KB, since 2048 / 1024 = 2, with two decimals.
        Files.write(cached.toPath(), new byte[2048]);
        open();
        TextView size = activity.findViewById(R.id.fragment_set_tv_cache);
        assertEquals("2.00KB", size.getText().toString());

        click(R.id.fragment_set_clear_cache);
        View content = dialog(CleanCacheDialog.class).getView();
        assertNotNull(viewWithText(content, "当前的缓存大小2.00KB,确定要删除所有缓存吗？"));
        // Confirming deletes the file, resets the label to 0B and shows the done toast.
        content.findViewById(R.id.dialog_cc_confirm_tv).performClick();
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyRowOpensTheProtocolPage() {
        open();
        click(R.id.fragment_set_tv_private);
        Intent intent = nextStarted();
        assertEquals(FirmNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiUrl.USER_PROTOCAL, intent.getStringExtra("url"));
        assertEquals("隐私政策", intent.getStringExtra("title"));
    }

    @Test
    public void logoutEndsTheSessionResetsPushClearsJsAndTheUserAndShowsLogin() {
        String token = signIn("zhangsan");
        // The main tab screen is started first; the clearCache message is then looked for in the
        // ReactNativeJS log.
        Robolectric.buildActivity(SupplierTabActivity.class).setup();
        open();
        // Cleared so only log lines from the logout count.
        ShadowLog.clear();
        click(R.id.fragment_set_btn_login_out);
        await(() -> UserSp.getToken().isEmpty());
        // Ending the same token again returns false, showing that the logout already ended it at
        // the server.
        assertFalse(server.endSession(token));
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").stream().anyMatch(l -> l.msg.contains("clearCache")));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The push tag resets asynchronously after logout.
        await(() -> "**".equals(JPushSp.getJushTag()));
    }

    @Test
    public void failedLogoutShowsTheServersTitleAndKeepsTheUser() {
        signIn("zhangsan");
        // The session is ended beforehand, so the server refuses the logout and its title is
        // shown.
        server.endSession(UserSp.getToken());
        open();
        click(R.id.fragment_set_btn_login_out);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSp.getToken().isEmpty());
    }

    /**
     * One shape for both models' downloadUpdateFile, so the loop can run the same checks on each.
     */
    private interface Download {
        void start(String tag, String url, File file, IDownloadListen listen);
    }

    @Test
    public void anApkSentWithoutALengthIsReportedDownloaded() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length
            // header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // 20000 zero bytes, the size later checked against the written file.
                out.write(new byte[20000]);
            }
        });
        chunked.start();
        String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/supplier.apk";
        for (Download model : new Download[]{new SetModel(null)::downloadUpdateFile, new SplashModel(null)::downloadUpdateFile}) {
            // A thread-safe list, since the listener may be called from the download's thread
            // while the test thread reads it.
            List<String> heard = new CopyOnWriteArrayList<>();
            model.start("apk", url, Constant.APK_PATH, new IDownloadListen() {
                public void onDownloadSuccess(String id, String path) { heard.add(path); }
                public void onDownloading(int progress, String id) { heard.add(progress + "%"); }
                public void onDownloadFailed(String id, String reason) { heard.add(reason); }
            });
            // Waits for the success report carrying the APK path.
            await(() -> heard.contains(Constant.APK_PATH.getAbsolutePath()));
            // Every other report must be a percentage from 0 to 100 without leading zeros. Any
            // failure reason or out-of-range figure fails the test and prints all reports.
            assertTrue(heard.toString(), heard.stream().allMatch(h -> h.matches("(\\d|[1-9]\\d|100)%") || h.equals(Constant.APK_PATH.getAbsolutePath())));
            assertEquals(20000, Constant.APK_PATH.length());
            // Deleted so the second model writes a fresh file and its length check means
            // something.
            Constant.APK_PATH.delete();
        }
        // Stops the server with no delay.
        chunked.stop(0);
    }
}
