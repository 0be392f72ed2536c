/*
 * Checks the supplier details page. A user with a supplier sees the company description, formatted
 * figures and three licence images, and a user without one sees the empty view. With no network or
 * an unreachable server, the no-network view appears and its reload button retries. The server
 * address comes from the supplier.server system property, which the tests switch to an unreachable
 * address and back.
 */
package com.ralberia.mvp.firm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralberia.R;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class FirmFragmentTest extends AppTest {

    /** True once the view shows one of the stand-in's licence pictures (320x200, scaled to fit). */
    private static boolean showsLicence(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The 8:5 shape is checked by cross-multiplying, so any scaling of the 320x200 picture
        // matches: 160x100 gives 800 == 800.
        return bitmap.getWidth() * 5 == bitmap.getHeight() * 8;
    }

    @Test
    public void showsTheSuppliersDetailsAndLicences() {
        signIn("zhangsan");
        FirmActivity activity = Robolectric.buildActivity(FirmActivity.class).setup().get();
        await(() -> viewWithText(activity, "华泰校服有限公司简介：") != null);
        // Each expected text is also the assertion message, so a failure names the missing value.
        for (String text : new String[]{"2008-06-18", "王建华", "12,500万", "320人"}) {
            assertNotNull(text, viewWithText(activity, text));
        }
        await(() -> showsLicence(activity.findViewById(R.id.fragment_firm_info_img_busiLicense))
                && showsLicence(activity.findViewById(R.id.fragment_firm_info_img_orgCode))
                && showsLicence(activity.findViewById(R.id.fragment_firm_info_img_taxCert)));
    }

    @Test
    public void aUserWithoutSupplierSeesTheEmptyView() {
        signIn("lisi");
        FirmActivity activity = Robolectric.buildActivity(FirmActivity.class).setup().get();
        await(() -> viewWithText(activity, "暂无数据") != null);
        // Besides the empty view, the details container is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.fragment_firm_info_parent).getVisibility());
    }

    @Test
    public void offlineOrUnreachableTheNoNetworkViewRetries() {
        signIn("zhangsan");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored later. With no active network, the
        // page shows the no-network view at once, without waiting on a request.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FirmActivity activity = Robolectric.buildActivity(FirmActivity.class).setup().get();
        assertNotNull(viewWithText(activity, "网络连接失败，请检查网络"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With a network but an unreachable server the reload fails too, so the same view returns.
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        viewWithText(activity, "重新加载").performClick();
        await(() -> viewWithText(activity, "网络连接失败，请检查网络") != null);

        System.setProperty("supplier.server", server.root());
        viewWithText(activity, "重新加载").performClick();
        await(() -> viewWithText(activity, "华泰校服有限公司简介：") != null);
    }

    @Test
    public void leavingThePageBeforeTheDetailsArriveIsQuiet() {
        signIn("zhangsan");
        System.setProperty("supplier.server", "http://127.0.0.1:1/supplier-app/");
        FirmActivity activity = Robolectric.buildActivity(FirmActivity.class).setup().get();
        await(() -> viewWithText(activity, "网络连接失败，请检查网络") != null);
        System.setProperty("supplier.server", server.root());
        viewWithText(activity, "重新加载").performClick();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // The fragment is removed while the reload is still in flight. The wait ends when a log
        // line starting with "firminfo:" appears, which shows the late reply was handled after the
        // page was gone.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("firminfo:")));
    }
}
