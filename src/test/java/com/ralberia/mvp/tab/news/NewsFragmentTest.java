/*
 * Robolectric tests of the news list screen, plus static helpers that other tests reuse. The
 * helpers read the list's rows from the NewsListAdapter's data rather than from its views. They
 * scroll rows into view and trigger refresh and the region picker through private listener fields
 * of SwipeRefreshLayout and NumberPicker, reached by reflection. The tests cover type tabs, paging
 * through the footer row, refresh, delete dialogs, title search, offline reload and region
 * filtering. Expected rows follow the server's data for the signed-in account, in server order.
 * NOTICES_PAGE_1 is the first page of notices and GOODS the goods messages.
 */
package com.ralberia.mvp.tab.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.R;
import com.ralberia.data.address.DefaultAddressSp;
import com.ralberia.enity.net.news.NewsList;
import com.ralberia.mvp.tab.news.adapter.NewsListAdapter;
import com.ralberia.server.SupplierServer;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsFragmentTest extends AppTest {

    /**
     * Ten entries make one full page; the adapter appends a footer only after a full page, so the
     * list holds 11 items.
     */
    public static final List<String> NOTICES_PAGE_1 = Arrays.asList("海淀实验小学", "中关村第一小学", "朝阳外国语学校", "东城区第一中学",
            "石家庄长安小学", "石家庄桥西中学", "石家庄第二实验学校", "保定竞秀小学", "保定莲池幼儿园", "济南历下实验学校");
    public static final List<String> GOODS = Arrays.asList("苹果到货通知", "牛奶价格调整", "大米库存不足", "苹果价格调整", "鸡蛋到货通知");

    /** Opens the news screen and waits for the list's first page. */
    public static NewsActivity start() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The adapter is set only once the first page has arrived, so its presence marks the end
        // of the first load.
        await(() -> list(activity).getAdapter() != null);
        return activity;
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.fragment_news_rv_list);
    }

    /** The rows' headings: the title of goods messages, the school of the others. */
    public static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (NewsList.ObjBean.BodyBean row : ((NewsListAdapter) list(activity).getAdapter()).getNewsList().getObj().getBody()) {
            // typeNo "01" marks a goods message, headed by its title; every other type is headed
            // by its school name.
            rows.add("01".equals(row.getTypeNo()) ? row.getTitle() : row.getSchoolName());
        }
        return rows;
    }

    public static View row(Activity activity, int position) {
        return row(list(activity), position);
    }

    /** The list's row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lays out the scrolled list so a holder exists for the position;
        // without it findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void showAll(Activity activity) {
        // Scrolls to the last item, the footer, which is what starts the next page load; the two
        // seconds of idling give the smooth scroll time to finish.
        list(activity).smoothScrollToPosition(list(activity).getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private NewsActivity open() {
        signIn("zhangsan");
        return start();
    }

    /** Pulls the list down as a user does to refresh it: its refresh listener hears of it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The layout calls its listener only on a real drag, so the test reads the private
        // mListener field and calls onRefresh itself after showing the spinner, as a drag would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void typeTabsLoadWithTheFirstSelectedAndChoosingATypeReloadsTheList() {
        NewsActivity activity = open();
        assertEquals(NOTICES_PAGE_1, rows(activity));
        assertTrue(viewWithText(activity, "通知公告").isSelected());
        assertFalse(viewWithText(activity, "结算消息").isSelected());

        viewWithText(activity, "结算消息").performClick();
        // Settlement messages are another type; the reload replaces the rows with that type's two
        // schools.
        await(() -> rows(activity).equals(Arrays.asList("石家庄长安小学", "海淀实验小学")));
        assertTrue(viewWithText(activity, "结算消息").isSelected());
        assertFalse(viewWithText(activity, "通知公告").isSelected());
        assertNotNull(viewWithText(activity, "2"));  // 海淀实验小学 has two settlements
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPageAndPullingRefreshesTheFirst() throws Exception {
        NewsActivity activity = open();
        assertEquals(11, list(activity).getAdapter().getItemCount());  // ten rows and the footer

        showAll(activity);
        // Page two brings only two rows, a short page, so the footer then reports that there is no
        // more data.
        await(() -> rows(activity).size() == 12);
        assertEquals(Arrays.asList("济南市中小学", "济南外国语学校"), rows(activity).subList(10, 12));
        showAll(activity);
        await(() -> viewWithText(activity, "没有更多数据了") != null);

        pullToRefresh(activity.findViewById(R.id.fragment_news_srl));
        // Refresh drops page two and reloads only the first ten rows.
        await(() -> rows(activity).equals(NOTICES_PAGE_1));
    }

    @Test
    public void aListLoadedAgainOnReturnAsksForTheNextPageOnce() {
        signIn("zhangsan");
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity activity = controller.get();
        await(() -> list(activity).getAdapter() != null);
        RecyclerView.Adapter<?> first = list(activity).getAdapter();
        // Going through stop and restart reloads the list and installs a new adapter; waiting for
        // an adapter other than first waits for that reload.
        controller.pause().stop().restart().start().resume();  // back from a detail page
        await(() -> list(activity).getAdapter() != first);

        showAll(activity);
        await(() -> rows(activity).size() == 12);
        // A pageCount of 2 shows that a single next-page request followed the reload; a count
        // above 2 would mean the same page was requested more than once.
        assertEquals(2, ((NewsFragment) activity.getSupportFragmentManager().getFragments().get(0)).pageCount);
    }

    @Test
    public void aRefreshTheServerRefusesStillEnds() throws Exception {
        String token = signIn("zhangsan");
        NewsActivity activity = start();
        // Ending the session after the first page makes the refresh request be refused; the
        // spinner must still stop.
        server.endSession(token);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.fragment_news_srl);
        pullToRefresh(refresh);
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void withoutMessagesTheEmptyViewShows() {
        signIn("lisi");  // who belongs to no supplier
        NewsActivity activity = start();
        assertTrue(rows(activity).isEmpty());
        assertNotNull(viewWithText(activity, "暂无消息"));
    }

    @Test
    public void offlineTheNoNetworkViewShowsAndReloadsOnceOnline() throws Exception {
        signIn("zhangsan");
        // With the server stopped before setup, the first load fails and the no-network view
        // shows.
        server.stop();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        await(() -> viewWithText(activity, "网络连接失败，请检查网络") != null);

        // Restarts on the same port, taken from the old root address by the regex, so the app's
        // configured address reaches the server again; the new server needs a fresh sign-in.
        server = SupplierServer.start(Integer.parseInt(server.root().replaceAll(".*:(\\d+)/.*", "$1")));
        signIn("zhangsan");
        viewWithText(activity, "重新加载").performClick();
        await(() -> list(activity).getAdapter() != null && rows(activity).equals(NOTICES_PAGE_1));
    }

    @Test
    public void aTitleSearchListsTheMatchingGoodsAndCancellingListsAllAgain() {
        NewsActivity activity = open();
        viewWithText(activity, "商品消息").performClick();
        await(() -> rows(activity).equals(GOODS));

        EditText search = activity.findViewById(R.id.search_school_et);
        search.setText("苹果");
        // Calling onEditorAction with the search action runs the editor-action listener, as the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(activity).equals(Arrays.asList("苹果到货通知", "苹果价格调整")));

        // Cancel empties the search box and reloads the unfiltered list.
        viewWithText(activity, "取消").performClick();
        await(() -> rows(activity).equals(GOODS));
        assertEquals("", search.getText().toString());
    }

    /** The delete dialog that a long press asked for, once the count (if any) has arrived. */
    private static View delDialog() {
        // Waits for the dialog to be showing as well as created, because a notice row's dialog
        // appears only once its count has come back.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void deletingASchoolsNoticesAsksWithTheirCountAndRemovesTheRowOnlyWhenConfirmed() throws Exception {
        NewsActivity activity = open();
        row(activity, 0).performLongClick();
        // A notice row deletes all of a school's conversations, so the dialog states their count,
        // three for the first school.
        assertNotNull(viewWithText(delDialog(), "系统将会删除3个会话（海淀实验小学消息中所有公告的会话将被永远删除）。"));
        viewWithText(delDialog(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves the rows as they were.
        assertEquals(NOTICES_PAGE_1, rows(activity));

        row(activity, 0).performLongClick();
        delDialog().findViewById(R.id.dialog_common_confirm_tv).performClick();
        // A confirmed delete removes the row locally without a reload, leaving nine.
        await(() -> rows(activity).size() == 9);
        assertEquals(NOTICES_PAGE_1.subList(1, 10), rows(activity));
        row(activity, 0).performLongClick();  // the row that moved up answers for itself
        assertNotNull(viewWithText(delDialog(), "系统将会删除1个会话（中关村第一小学消息中所有公告的会话将被永远删除）。"));
        viewWithText(delDialog(), "取消").performClick();
        pullToRefresh(activity.findViewById(R.id.fragment_news_srl));  // gone at the server too
        // After the refresh the page is ten rows again and the deleted school is absent, which
        // shows the server deleted it too.
        await(() -> rows(activity).size() == 10 && !rows(activity).contains("海淀实验小学"));
    }

    @Test
    public void deletingARowOfTenTakesTheFooterAwayToo() {
        NewsActivity activity = open();
        row(activity, 9).performLongClick();  // the footer waits just below the screen
        delDialog().findViewById(R.id.dialog_common_confirm_tv).performClick();
        await(() -> rows(activity).size() == 9);
        // Nine rows is no longer a full page, so the item count includes no footer.
        assertEquals(9, list(activity).getAdapter().getItemCount());
        // Row 8 still shows the ninth school, so the rows below the deleted one were rebound
        // correctly.
        assertNotNull(viewWithText(row(activity, 8), NOTICES_PAGE_1.get(8)));
    }

    @Test
    public void deletingAGoodsMessageDeletesItById() {
        NewsActivity activity = open();
        viewWithText(activity, "商品消息").performClick();
        await(() -> rows(activity).equals(GOODS));
        row(activity, 1).performLongClick();
        assertNotNull(viewWithText(delDialog(), "是否删除该条商品消息"));
        viewWithText(delDialog(), "确定").performClick();
        await(() -> rows(activity).size() == 4);
        assertFalse(rows(activity).contains("牛奶价格调整"));
        // The title is gone from the server's stored news as well, so the delete reached the
        // server for that one message.
        assertFalse(server.data.getAsJsonObject("news").toString().contains("牛奶价格调整"));
    }

    /** Opens the region picker, turns its wheels to these positions and confirms. */
    static void pick(Activity activity, int province, int city, int district) throws Exception {
        activity.findViewById(R.id.selected_address_rl).performClick();
        // Right after the click the picker is the latest dialog.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheels are collected depth-first in layout order, so indexes 0, 1 and 2 are the
        // province, city and district wheels.
        List<NumberPicker> wheels = wheels(picker, new ArrayList<>());
        turn(wheels.get(0), province);
        turn(wheels.get(1), city);
        turn(wheels.get(2), district);
        viewWithText(picker, "确定").performClick();
    }

    public static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        }
        // The loop does not descend into a NumberPicker, so its inner views are never searched and
        // each wheel is found once.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof NumberPicker) && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Turns a wheel as a user's swipe does: the value changes and the wheel's listener hears of it. */
    static void turn(NumberPicker wheel, int value) throws Exception {
        // setValue does not call the value-change listener, so the private field is read and the
        // listener is called with the old and new values, as a swipe would; a wheel with no
        // listener is only set.
        Field field = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        field.setAccessible(true);
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = (NumberPicker.OnValueChangeListener) field.get(wheel);
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    @Test
    public void pickingARegionFiltersTheListIsRememberedAndAChosenTypeClearsIt() throws Exception {
        NewsActivity activity = open();
        assertNotNull(viewWithText(activity, "所辖区域"));
        pick(activity, 2, 1, 0);  // 河北省 / 石家庄市 / 全部
        await(() -> rows(activity).equals(Arrays.asList("石家庄长安小学", "石家庄桥西中学", "石家庄第二实验学校")));
        // The label shows the chosen city.
        assertNotNull(viewWithText(activity, "石家庄市"));

        activity.findViewById(R.id.selected_address_rl).performClick();
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        // The picker reopens at the last choice, so the choice was kept.
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(wheels.get(0).getValue(), wheels.get(1).getValue(), wheels.get(2).getValue()));
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();

        // Choosing a type clears the region: rows from outside it return, the label resets and the
        // saved province number becomes -1.
        viewWithText(activity, "结算消息").performClick();
        await(() -> rows(activity).equals(Arrays.asList("石家庄长安小学", "海淀实验小学")));
        assertNotNull(viewWithText(activity, "所辖区域"));
        assertEquals(-1, DefaultAddressSp.getDeafuleAddressInfoInt("defaultProvinceNum"));
    }

    @Test
    public void thePlaceShownNamesTheNarrowestChosenLevel() throws Exception {
        NewsActivity activity = open();
        // Each triple holds the province, city and district positions; shown and schools give, at
        // the same index, the label expected and the number of rows. For example {2, 2, 1} should
        // show 竞秀区 with one row, and {0, 0, 0} brings back the default label with all ten.
        int[][] picks = {{1, 1, 0}, {1, 1, 3}, {2, 0, 0}, {2, 2, 1}, {0, 0, 0}};
        String[] shown = {"北京", "海淀区", "河北省", "竞秀区", "所辖区域"};
        int[] schools = {4, 2, 5, 1, 10};
        for (int i = 0; i < picks.length; i++) {
            pick(activity, picks[i][0], picks[i][1], picks[i][2]);
            // Copied into locals because i changes, so the lambda cannot use shown[i] or
            // schools[i] directly.
            String place = shown[i];
            int count = schools[i];
            await(() -> viewWithText(activity, place) != null && rows(activity).size() == count);
        }
    }
}
