/*
 * Opens NewsDetailActivity by tapping rows in the news list built by NewsFragmentTest's helpers,
 * and checks what the detail screen holds. A school's row lists all that school's messages, which
 * pulling reloads from the server. Those messages can be checked in edit mode and deleted at the
 * server, also after a refused first try. A goods row opens one message by its id, with pulling
 * turned off. Titles are read from the adapter's data, so tests compare what the screen holds, not
 * what is drawn.
 */
package com.ralberia.mvp.newsdetail;

import static com.ralberia.mvp.tab.news.NewsFragmentTest.pullToRefresh;
import static com.ralberia.mvp.tab.news.NewsFragmentTest.row;
import static com.ralberia.mvp.tab.news.NewsFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralberia.R;
import com.ralberia.enity.net.newdetail.NewsDetailBean;
import com.ralberia.mvp.newsdetail.adapter.NewContentAdapter;
import com.ralberia.mvp.tab.news.NewsActivity;
import com.ralberia.mvp.tab.news.NewsFragmentTest;
import com.ralberia.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsDetailActivityTest extends AppTest {

    private static RecyclerView entries(Activity activity) {
        return activity.findViewById(R.id.fragment_news_content_rv);
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Walks the body list of the bean the adapter holds; the adapter must already be set,
        // which openFromRow waits for.
        for (NewsDetailBean.ObjBean.BodyBean entry : ((NewContentAdapter) entries(activity).getAdapter()).getNewsDetailBean().getObj().getBody()) {
            titles.add(entry.getTitle());
        }
        return titles;
    }

    /** Taps the news row and opens the detail screen that the tap started. */
    private static NewsDetailActivity openFromRow(NewsActivity news, int position) {
        row(news, position).performClick();
        Intent intent = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tap's intent is replayed into a new detail activity.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Waits for the adapter, which appears once the messages have loaded.
        await(() -> entries(detail).getAdapter() != null);
        return detail;
    }

    @Test
    public void aSchoolsRowOpensItsMessagesInTheAppFontAndPullingReloadsThem() throws Exception {
        signIn("zhangsan");
        NewsDetailActivity detail = openFromRow(NewsFragmentTest.start(), 0);
        // Row 0 belongs to school SC01, whose three messages the server holds.
        assertEquals("SC01", detail.getSchoolId());
        assertEquals(Arrays.asList("食堂菜单更新", "家长会通知", "开学通知"), titles(detail));
        TextView content = entries(detail).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_news_content_item_rv_tv_content);
        // Message text uses the font from the app's assets.
        assertEquals("fonts/ygzyFont.ttf", shadowOf(content.getTypeface()).getFontDescription().getFamilyName());

        // A new message for SC01 is added to the server's data; after a pull it heads the list of
        // four.
        server.data.getAsJsonObject("news").getAsJsonArray("information").add(com.google.gson.JsonParser.parseString(
                "{id:'90',supplierId:'S01',typeNo:'02',informationTypeId:'02',schoolId:'SC01',title:'放假通知',content:'5月31日放假。',sendTime:'2024-05-30 08:00'}"));
        pullToRefresh(detail.findViewById(R.id.fragment_news_content_srl));
        await(() -> titles(detail).size() == 4);
        assertEquals("放假通知", titles(detail).get(0));
    }

    @Test
    public void aRefreshTheServerRefusesStillEnds() throws Exception {
        String token = signIn("zhangsan");
        NewsDetailActivity detail = openFromRow(NewsFragmentTest.start(), 0);
        // The session is ended so the refresh's request is refused; the spinner must stop anyway.
        server.endSession(token);
        SwipeRefreshLayout refresh = detail.findViewById(R.id.fragment_news_content_srl);
        pullToRefresh(refresh);
        await(() -> !refresh.isRefreshing());
    }

    @Test
    public void checkedEntriesAreDeletedAtTheServer() {
        signIn("zhangsan");
        NewsDetailActivity detail = openFromRow(NewsFragmentTest.start(), 0);
        viewWithText(detail, "编辑").performClick();
        // Edit mode shows checkboxes; rows 0 and 2 are checked, leaving the middle one.
        for (int position : new int[]{0, 2}) {
            row(entries(detail), position).findViewById(R.id.fragment_news_content_item_rv_cb).performClick();
        }
        detail.findViewById(R.id.fragment_news_content_btn_delete).performClick();
        await(() -> titles(detail).equals(Arrays.asList("家长会通知")));
        String news = server.data.getAsJsonObject("news").toString();
        // The deleted titles must be gone from the server's data as well as from the screen.
        assertFalse(news.contains("食堂菜单更新") || news.contains("开学通知"));
    }

    @Test
    public void aDeleteTriedAgainAfterARefusalRemovesTheCheckedEntriesOnce() {
        String token = signIn("zhangsan");
        NewsDetailActivity detail = openFromRow(NewsFragmentTest.start(), 0);
        viewWithText(detail, "编辑").performClick();
        for (int position : new int[]{0, 2}) {
            row(entries(detail), position).findViewById(R.id.fragment_news_content_item_rv_cb).performClick();
        }
        // The first delete is refused for the ended session. After signing in again, the same
        // checked rows are deleted, leaving exactly one title.
        server.endSession(token);
        detail.findViewById(R.id.fragment_news_content_btn_delete).performClick();
        await(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        signIn("zhangsan");
        detail.findViewById(R.id.fragment_news_content_btn_delete).performClick();
        await(() -> titles(detail).equals(Arrays.asList("家长会通知")));
    }

    @Test
    public void aGoodsRowOpensThatOneMessageByItsId() {
        signIn("zhangsan");
        NewsActivity news = NewsFragmentTest.start();
        viewWithText(news, "商品消息").performClick();
        // Switching tabs reloads the rows; waiting for the goods list makes row 3 a goods message.
        await(() -> rows(news).equals(NewsFragmentTest.GOODS));
        NewsDetailActivity detail = openFromRow(news, 3);
        // A goods row opens by its information type id and shows only that message.
        assertEquals("01", detail.getInformationTypeId());
        assertEquals(Arrays.asList("苹果价格调整"), titles(detail));
        // Pulling is off for a single message and stays off after entering and leaving edit mode.
        assertFalse(detail.findViewById(R.id.fragment_news_content_srl).isEnabled());
        assertNotNull(viewWithText(detail, "苹果价格下调，新价格自下周一起执行。"));
        viewWithText(detail, "编辑").performClick();
        viewWithText(detail, "完成").performClick();
        assertFalse(detail.findViewById(R.id.fragment_news_content_srl).isEnabled());
    }
}
