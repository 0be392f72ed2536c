/*
 * Shows news rows in a RecyclerView, with an optional trailing load-more row whose text follows a
 * three-state load status. The adapter keeps the caller's NewsList and edits its body list in
 * place. addItem replaces the rows for a refresh, addMoreItem appends a page and may switch the
 * status to no more data, and removeItem drops one row. The footer slot exists only when the list
 * holds ten or more rows and hideFoot is false. The holder from the last footer bind is kept for
 * the visibility setters, and setRecycleView must be called before addItem, which scrolls through
 * that view.
 */
package com.ralberia.mvp.tab.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.R;
import com.ralberia.enity.net.news.NewsList;
import com.ralberia.mvp.tab.news.RecyclerViewItemClick;
import com.ralberia.utils.LogUtil;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data whose body list is the row source; because it is cleared, appended and trimmed
     * in place, the object the caller passed in changes along with the adapter.
     */
    private NewsList newsList;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private RecyclerViewItemClick recyclerViewItemClick;   //点击事件接口
    /**
     * Holder from the most recent footer bind; it stays null until a footer row has been bound,
     * which setFootViewGone and setFootViewVisible depend on.
     */
    private FootViewHolder footViewHolder;

    private RecyclerView recyclerView;

    public FootViewHolder getFootViewHolder() {
        return footViewHolder;
    }

    //上拉加载响应的一些常量
    // 上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    // 正在加载中
    public static final int LOADING_MORE = 1;
    // 加载完成
    public static final int NO_MORE_DATA = 2;
    // 上拉加载更多状态-默认为0
    private int load_more_status = PULLUP_LOAD_MORE;
    private Context context;
    /**
     * When true, the footer slot is dropped even with ten or more rows; below ten rows it has no
     * effect, because no footer is counted there anyway.
     */
    private boolean hideFoot = false;

    public NewsListAdapter(Context context, NewsList newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    public void setHideFoot(boolean hideFoot) {
        this.hideFoot = hideFoot;
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    public void setRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_rv_item_list, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more_layout, parent, false);
            return new FootViewHolder(view);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            //得到这行position的数据
            NewsList.ObjBean.BodyBean info = newsList.getObj().getBody().get(position);
            // The count badge is hidden for null, empty or "0"; a numeric value above 99 shows as
            // "99+" (for example, "150" gives "99+" and "7" stays "7"); text that does not parse
            // hides the badge instead of failing the bind.
            String count = info.getNumber();
            if (count != null && !"".equals(count) && !"0".equals(count)) {
                String new_count = count;
                try {
                    if (Integer.parseInt(count) > 99) {
                        new_count = "99+";
                    } else {
                        new_count = count;
                    }
                    ((ItemViewHolder) holder).tv_count.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).tv_count.setText(new_count);
                } catch (NumberFormatException e) {
                    ((ItemViewHolder) holder).tv_count.setVisibility(View.INVISIBLE);
                }
            } else {
                ((ItemViewHolder) holder).tv_count.setVisibility(View.INVISIBLE);
            }
            ((ItemViewHolder) holder).tv_content.setText(info.getContent());
            ((ItemViewHolder) holder).tv_time.setText(info.getSendTime());
            // Type "01" is matched on either typeNo or informationTypeId and shows the title with
            // the goods icon; "02" and "03" are matched on typeNo only and show the school name
            // with their own icons.
            if ("01".equals(info.getTypeNo()) || "01".equals(info.getInformationTypeId())) {
                ((ItemViewHolder) holder).tv_title.setText(info.getTitle());
                ((ItemViewHolder) holder).img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.news_item_list_goods));
            } else if ("02".equals(info.getTypeNo())) {
                ((ItemViewHolder) holder).tv_title.setText(info.getSchoolName());
                ((ItemViewHolder) holder).img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.news_item_list_notice));
            } else if ("03".equals(info.getTypeNo())) {
                ((ItemViewHolder) holder).tv_title.setText(info.getSchoolName());
                ((ItemViewHolder) holder).img_type.setImageDrawable(context.getResources().getDrawable(R.drawable.news_item_list_balance));
            }
            // 设置点击事件
            holder.itemView.setTag(position);
            // Both listeners capture the position from this bind, so after rows shift they report
            // the old index until the row is bound again, as removeItem arranges;
            // recyclerViewItemClick must be set before the first tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerViewItemClick.itemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    recyclerViewItemClick.itemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so no plain click is delivered after
                    // it.
                    return true;
                }
            });
        } else if (holder instanceof FootViewHolder) {
            footViewHolder = (FootViewHolder) holder;
            // Only a visible status text is refreshed; the pull-up and loading states show the
            // spinner, and the no-more-data state hides it.
            if (footViewHolder.foot_view_item_tv.getVisibility() == View.VISIBLE) {
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        footViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        footViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                        break;
                    case NO_MORE_DATA:
                        footViewHolder.progressBar.setVisibility(View.GONE);
                        footViewHolder.foot_view_item_tv.setText("没有更多数据了");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With fewer than ten rows no footer slot is counted. For example, 8 rows give 8, while 12
        // rows give 13, or 12 when hideFoot is set.
        if (newsList.getObj().getBody().size() < 10) {
            return newsList.getObj().getBody().size();
        } else {
            return hideFoot ? newsList.getObj().getBody().size() : newsList.getObj().getBody().size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last row, and that index is requested only
        // when getItemCount included the extra slot.
        if (position == newsList.getObj().getBody().size()) {
            LogUtil.logMsg("布局TYPE_FOOTER");
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //控制FootView（大家都叫加载更多）的可见状态
    public void setFootViewGone() {
        // Hides the whole footer row view, unlike FootViewHolder.hide, which hides only its inner
        // layout; both need a footer to have been bound.
        footViewHolder.itemView.setVisibility(View.GONE);
    }

    public void setFootViewVisible() {
        footViewHolder.itemView.setVisibility(View.VISIBLE);
    }

    /**
     * 加入新的数据/下拉刷新最新数据
     *
     * @param newlistData
     */
    public void addItem(NewsList newlistData) {
        // A null list, or one with a null body, is ignored and the current rows stay; otherwise
        // the rows are replaced in place rather than merged.
        if (newlistData == null || (newlistData != null && newlistData.getObj().getBody() == null)) {
            return;
        }
        newsList.getObj().getBody().clear();
        newsList.getObj().getBody().addAll(newlistData.getObj().getBody());
        // Scrolls through the view given to setRecycleView, so that call must come before a
        // refresh.
        recyclerView.smoothScrollToPosition(0);
        notifyDataSetChanged();
    }

    /**
     * 追加/上拉刷新新数据/加载更多
     *
     * @param moreList
     */
    public void addMoreItem(NewsList moreList) {
        // An empty page marks no more data. A non-empty page is appended, and if it holds fewer
        // than ten rows it also ends paging; for example, a page of 6 after 20 rows leaves 26 rows
        // and the no-more-data footer.
        if (moreList.getObj().getBody().size() == 0) {
            changeMoreStatus(NO_MORE_DATA);
            notifyDataSetChanged();
        } else {
            newsList.getObj().getBody().addAll(moreList.getObj().getBody());
            if (moreList.getObj().getBody().size() < 10) {
                changeMoreStatus(NO_MORE_DATA);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The row is removed from the backing data before notifying, so the item count already
     * matches. Ten rows going down to nine take the footer row with them, which is reported too.
     * The rows from the removed position on are bound again, so their listeners capture the
     * shifted positions.
     */
    public void removeItem(int position) {
        int count = getItemCount();
        newsList.getObj().getBody().remove(position);
        notifyItemRemoved(position);
        if (getItemCount() < count - 1) {
            notifyItemRemoved(getItemCount());
        }
        notifyItemRangeChanged(position, getItemCount());
    }

    public void changeMoreStatus(int status) {
        // Any int is stored, but only the three constants change the footer text; the full refresh
        // rebinds the footer so the new status shows.
        load_more_status = status;
        notifyDataSetChanged();
    }

    public NewsList getNewsList() {
        return newsList;
    }

    /**
     * Looks up the row's five views once, so each bind can set them directly.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_count;
        public ImageView img_type;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.fragment_news_item_list_tv_title);
            tv_content = itemView.findViewById(R.id.fragment_news_item_list_tv_content);
            tv_time = itemView.findViewById(R.id.fragment_news_item_list_tv_time);
            tv_count = itemView.findViewById(R.id.fragment_news_item_list_tv_count);
            img_type = itemView.findViewById(R.id.fragment_news_item_list_img);
        }
    }

    /**
     * The fields are private, but the enclosing adapter still reads them directly; other classes
     * can only call hide and show, which toggle the inner layout and not the row's own visibility.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout foot_view_item_ll;
        private TextView foot_view_item_tv;
        private ProgressBar progressBar;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_ll = view.findViewById(R.id.foot_view_item_ll);
            foot_view_item_tv = view.findViewById(R.id.foot_view_item_tv);
            progressBar = view.findViewById(R.id.foot_view_item_pb);
        }

        public void hide() {
            foot_view_item_ll.setVisibility(View.GONE);
        }

        public void show() {
            foot_view_item_ll.setVisibility(View.VISIBLE);
        }
    }

}
