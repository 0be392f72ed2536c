/*
 * Tests SupplierActivity, the tab screen whose tabs are built through React after a sign-in,
 * mostly by reading the ReactNativeJS log. It covers the tab host's show and hide sizes, the
 * switchTab events and root-view unmounts on tab changes, and the React instance pausing and
 * resuming along with the activity. The no-network banner follows connectivity broadcasts. Back
 * handling depends on the EntityBackSp and AddressDialogSp flags. JPushSp flags and the ACache
 * entry they point to decide whether start-up opens the message tab and passes it the cached
 * message.
 */
package com.ralberia.mvp.tab.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.facebook.react.common.LifecycleState;
import com.ralberia.R;
import com.ralberia.data.ACache;
import com.ralberia.data.address.AddressDialogSp;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SupplierActivityTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SupplierActivity start() {
        signIn("zhangsan");
        return Robolectric.buildActivity(SupplierActivity.class).setup().get();
    }

    private static String lastEmitted() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Matching by substring lets a test look for part of a longer log line, such as an init-props
     * dump.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("ReactNativeJS").stream().anyMatch(log -> log.msg.contains(text));
    }

    private static void idle() {
        // Idling the main looper runs posted work such as tab changes and broadcast handling
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFourTabsBuildThroughReactAndATabChangeIsSentToJs() {
        SupplierActivity activity = start();
        TabHost host = activity.getmTabHost();
        // The tab host starts hidden with a height of 0; showTabHost gives it 120 and hideTabHost
        // brings the 0 back.
        assertEquals(View.GONE, host.getVisibility());
        assertEquals(0, host.getLayoutParams().height);
        activity.showTabHost();
        assertEquals(View.VISIBLE, host.getVisibility());
        assertEquals(120, host.getLayoutParams().height);

        // Tab indexes start at 0 while the JS events count from 1: selecting tab 1 must log
        // emit[switchTab, 2].
        for (int tab = 1; tab < 4; tab++) {
            host.setCurrentTab(tab);
            idle();
            assertTrue(logged("emit[switchTab, " + (tab + 1) + "]"));
        }
        for (String route : new String[]{"IndexPage", "StatisticPage", "MessageList"}) {
            assertTrue(logged("initRoute=" + route));
        }
        // The fourth tab is a native fragment, and no news fragment is ever created.
        assertTrue(activity.getMineFragment().isAdded());
        assertNull(activity.getNewsFragment());
        activity.hideTabHost();
        assertEquals(View.GONE, host.getVisibility());
        assertEquals(0, host.getLayoutParams().height);
    }

    @Test
    public void aTabLeftUnmountsItsRootView() {
        SupplierActivity activity = start();
        ShadowLog.clear();
        // The screen starts on tab 0, so these three switches leave tabs 0, 1 and 2 once each.
        for (int tab : new int[]{1, 2, 0}) {
            activity.getmTabHost().setCurrentTab(tab);
            idle();
        }
        // Home, data and message were each left once.
        assertEquals(3, ShadowLog.getLogsForTag("ReactNativeJS").stream()
                .filter(log -> log.msg.equals("Unmounting application \"sunsoft_supplier\"")).count());
    }

    @Test
    public void theMessageTabPausesAndResumesTheReactInstanceWithItsHost() {
        signIn("zhangsan");
        ActivityController<SupplierActivity> controller = Robolectric.buildActivity(SupplierActivity.class).setup();
        // Tab 2 is the message tab, whose host pauses and resumes the React instance.
        controller.get().getmTabHost().setCurrentTab(2);
        idle();
        controller.pause();
        // A pause moves the instance back to BEFORE_RESUME, and a resume brings it to RESUMED.
        assertEquals(LifecycleState.BEFORE_RESUME, CreateReactViewManager.mReactInstanceManager.getLifecycleState());
        controller.resume();
        assertEquals(LifecycleState.RESUMED, CreateReactViewManager.mReactInstanceManager.getLifecycleState());
    }

    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The activity only reacts to the broadcast, so the network info is set first and then
        // announced.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void aConnectivityChangeShowsOrHidesTheNoNetworkBanner() {
        SupplierActivity activity = start();
        View banner = activity.findViewById(R.id.no_net_tab_title_view);
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Going online first gives a known starting state before the drop to null shows the
        // banner.
        network(online);
        network(null);
        assertEquals(View.VISIBLE, banner.getVisibility());
        network(online);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A back press this long (real time: the app reads the wall clock) after the last one. */
    private static void back(SupplierActivity activity, long afterMillis) throws InterruptedException {
        Thread.sleep(afterMillis);
        // The toast is cleared so each check sees only the toast from this press.
        ShadowToast.reset();
        activity.onBackPressed();
        idle();
    }

    @Test
    public void withEntityBackOnBackExitsOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
        SupplierActivity activity = start();
        EntityBackSp.saveMonitorEntityBack(true);
        // Trace: the first press shows the toast; a press 2100 ms later is past the two-second
        // window and counts as a new first press; an immediate third press finishes the activity.
        back(activity, 0);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        back(activity, 2100);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToJsUnlessEntityBackIsOnAndDoesNothingUnderTheAddressDialog() {
        SupplierActivity activity = start();
        EntityBackSp.saveMonitorEntityBack(false);
        // With entity back off, the press goes to JS as a hardwareBackPress event with a null
        // argument.
        activity.onBackPressed();
        assertEquals("RCTDeviceEventEmitter.emit[hardwareBackPress, null]", lastEmitted());

        ShadowLog.clear();
        // While the address dialog is up, neither a press with entity back off nor one with it on
        // may log, show a toast or finish the activity.
        AddressDialogSp.saveAddressDialogIsBounceUp(true);
        activity.onBackPressed();
        EntityBackSp.saveMonitorEntityBack(true);
        activity.onBackPressed();
        idle();
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theMessageTabAndItsEntityBackFlagFollowTheTabFlags() {
        // This flag makes start-up open tab 2 and clear it; on tab 2 entity back is off, on tab 0
        // it is on, and on tab 1 it is off again.
        JPushSp.saveJushClickAndBackToTab(true);
        SupplierActivity activity = start();
        idle();
        assertEquals(2, activity.getTabId());
        assertFalse(JPushSp.getJushClickAndBackToTab());
        assertFalse(EntityBackSp.getMonitorEntityBack());
        activity.getmTabHost().setCurrentTab(0);
        idle();
        assertTrue(EntityBackSp.getMonitorEntityBack());
        activity.getmTabHost().setCurrentTab(1);
        idle();
        assertFalse(EntityBackSp.getMonitorEntityBack());
    }

    @Test
    public void aClickedNotificationOpensTheMessageTabWithItsCachedMessage() {
        // The notice id names the ACache key whose value must reach the message tab as
        // jpush=5,2,88 after a status-bar click; the click flag is then cleared.
        ACache.get(app).put("123", "5,2,88");
        JPushSp.saveJpushNoticeId("123");
        JPushSp.saveJushClickStatusBar(true);
        SupplierActivity activity = start();
        idle();
        assertEquals(2, activity.getTabId());
        assertFalse(JPushSp.getJushClickStatusBar());
        assertTrue(logged("jpush=5,2,88"));
    }

    @Test
    public void aNotificationClickedBeforeTheBridgeModuleExistsReachesTheMessageTab() {
        ACache.get(app).put("123", "5,2,88");
        JPushSp.saveJpushNoticeId("123");
        JPushSp.saveJushClickStatusBar(true);
        // With both flags set, start-up still lands on tab 2 and the cached message still reaches
        // JS.
        JPushSp.saveJushClickAndBackToTab(true);
        SupplierActivity activity = start();
        idle();
        assertEquals(2, activity.getTabId());
        assertTrue(logged("jpush=5,2,88"));
    }
}
