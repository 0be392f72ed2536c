/*
 * Unit tests of NewsListAdapter's footer rule, using pages built from JSON with Gson so that no
 * server is needed. A footer item follows only a page of ten rows, and its text says whether more
 * can load.
 */
package com.ralberia.mvp.tab.news.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralberia.R;
import com.ralberia.enity.net.news.NewsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

    /**
     * Builds a page of the given number of rows, each with its index as id and type "02"; Gson
     * reads this loose JSON with single quotes and unquoted keys. With 3 rows the body is
     * {id:'0',typeNo:'02'},{id:'1',typeNo:'02'},{id:'2',typeNo:'02'}.
     */
    private static NewsList page(int rows) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            body.append(i == 0 ? "" : ",").append("{id:'").append(i).append("',typeNo:'02'}");
        }
        return new Gson().fromJson("{msgCode:'0',obj:{body:[" + body + "]}}", NewsList.class);
    }

    private static String footer(NewsListAdapter adapter) {
        // The footer is the last position, so its holder is created with that position's view type
        // and bound there.
        int position = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.foot_view_item_tv)).getText().toString();
    }

    @Test
    public void aFooterRowFollowsOnlyAFullPageAndNotOnceHidden() {
        NewsListAdapter partial = new NewsListAdapter(RuntimeEnvironment.getApplication(), page(9));
        assertEquals(9, partial.getItemCount());
        // Nine rows is short of a page, so position 8 is an ordinary row and nothing follows it.
        assertEquals(0, partial.getItemViewType(8));

        NewsListAdapter full = new NewsListAdapter(RuntimeEnvironment.getApplication(), page(10));
        assertEquals(11, full.getItemCount());
        assertEquals(0, full.getItemViewType(9));
        // View type 1 marks the footer, 0 an ordinary row.
        assertEquals(1, full.getItemViewType(10));
        full.setHideFoot(true);
        assertEquals(10, full.getItemCount());
    }

    @Test
    public void aFullNextPageKeepsLoadingWhileAShortOrEmptyOneEndsIt() {
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication(), page(10));
        adapter.addMoreItem(page(10));
        // Twenty rows plus the footer; a second full page keeps the footer's load-more text.
        assertEquals(21, adapter.getItemCount());
        assertEquals("上拉加载更多...", footer(adapter));
        adapter.addMoreItem(page(4));
        // A short page of 4 gives 24 rows plus the footer, whose text now says there is no more
        // data.
        assertEquals(25, adapter.getItemCount());
        assertEquals("没有更多数据了", footer(adapter));

        NewsListAdapter exact = new NewsListAdapter(RuntimeEnvironment.getApplication(), page(10));
        // An empty page after exactly ten rows also ends paging: the footer stays, giving 11
        // items, with the no-more text.
        exact.addMoreItem(page(0));
        assertEquals(11, exact.getItemCount());
        assertEquals("没有更多数据了", footer(exact));
    }
}
