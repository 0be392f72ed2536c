/*
 * Shows the body list of a NewsDetailBean in a RecyclerView. An empty list becomes one empty-state
 * row; otherwise there is one row per entry with time, title, content and a checkbox. Checked
 * state lives in map, keyed by adapter position, and initMap resets every entry to false. Rows
 * read that state on bind and write it from their checkbox listener, and checkbox changes and the
 * empty state are reported through OnItemSelect. addItem replaces the list and rebuilds map,
 * addMoreItem appends to it, and removeItem drops one entry without moving any map keys.
 */
package com.ralberia.mvp.newsdetail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.R;
import com.ralberia.enity.net.newdetail.NewsDetailBean;
import com.ralberia.mvp.newsdetail.OnItemSelect;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class NewContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private NewsDetailBean newsDetailBean;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_NO_CONTENT = 1;
    /**
     * Read only in onBindViewHolder, so a change shows only once rows are bound again; false
     * leaves the box INVISIBLE, which keeps its space in the layout.
     */
    private boolean isShowBox = false;
    /**
     * Checked flag per row position, filled by initMap and read back on each bind.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    private OnItemSelect onItemSelect;
    private Typeface typeface;

    public void setShowBox(boolean showBox) {
        isShowBox = showBox;
    }

    public NewsDetailBean getNewsDetailBean() {
        return newsDetailBean;
    }

    public void setOnItemSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    public NewContentAdapter(Context context, NewsDetailBean newsDetailBean) {
        this.context = context;
        this.newsDetailBean = newsDetailBean;
        initMap();
        // The font is loaded once here and applied to every content text on bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ygzyFont.ttf");
    }

    /**
     * Sets one false entry per body index, so three entries give keys 0, 1 and 2, all unchecked;
     * it reads the body size, which is why the constructor calls it only after assigning the bean.
     */
    public void initMap() {
        if (map == null) return;
        map.clear();
        for (int i = 0; i < newsDetailBean.getObj().getBody().size(); i++) {
            map.put(i, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_news_content_item_rv_list, viewGroup, false);
            return new ItemViewHolder(item);
        } else if (viewType == TYPE_NO_CONTENT) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_empty_view, viewGroup, false);
            return new NoContentHolder(item);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.tv_time.setText(newsDetailBean.getObj().getBody().get(i).getSendTime());
            if (typeface != null) {
                holder.tv_content.setTypeface(typeface);
            }

            holder.tv_content.setText(newsDetailBean.getObj().getBody().get(i).getContent());
            holder.tv_title.setText("" + newsDetailBean.getObj().getBody().get(i).getTitle());
            if (isShowBox) {
                holder.cb.setVisibility(View.VISIBLE);
            } else {
                holder.cb.setVisibility(View.INVISIBLE);
            }
            // The new listener is attached before the stored state is restored, so setChecked
            // below writes under this row's key and not under the key held by the recycled
            // holder's old listener; the key is the position i fixed at bind time.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    map.put(i, b);
                    onItemSelect.itemSelect();
                }
            });
            // Positions that initMap did not fill, such as rows added by addMoreItem, start
            // unchecked here.
            if (map.get(i) == null) {
                map.put(i, false);
            }
            holder.cb.setChecked(map.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // An empty body still yields one row, which getItemViewType turns into the empty view.
        return newsDetailBean.getObj().getBody().size() > 0 ? newsDetailBean.getObj().getBody().size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (newsDetailBean.getObj().getBody().size() > 0) {
            return TYPE_ITEM;
        } else {
            // The listener is told about the empty state each time the type of that single row is
            // queried.
            onItemSelect.noContent();
            return TYPE_NO_CONTENT;
        }

    }

    /**
     * Flips the stored flag and rebinds the row; the rebind's setChecked then fires the checkbox
     * listener, which stores the same value and calls itemSelect.
     */
    public void setSelectItem(int position) {
        if (map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
        notifyItemChanged(position);
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void addItem(NewsDetailBean newsDetailBean) {
        this.newsDetailBean.getObj().getBody().clear();
        this.newsDetailBean.getObj().getBody().addAll(newsDetailBean.getObj().getBody());
        notifyDataSetChanged();
        // Runs after the notify, so every row of the replaced list ends up unchecked.
        initMap();
    }

    public void addMoreItem(NewsDetailBean newsDetailBean) {
        this.newsDetailBean.getObj().getBody().addAll(newsDetailBean.getObj().getBody());
        // map is left as it is; new positions get false when they are first bound.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        LogUtil.logMsg("删除的条目：" + position);
        newsDetailBean.getObj().getBody().remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their listeners pick up the shifted positions;
        // map keys do not shift, which is why the presenter calls initMap after deleting.
        notifyItemRangeChanged(position, getItemCount());
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_content;
        private CheckBox cb;

        public ItemViewHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.fragment_news_content_item_rv_tv_time);
            tv_title = view.findViewById(R.id.fragment_news_content_item_rv_tv_title);
            tv_content = view.findViewById(R.id.fragment_news_content_item_rv_tv_content);
            cb = view.findViewById(R.id.fragment_news_content_item_rv_cb);
        }
    }

    public static class NoContentHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public NoContentHolder(View view) {
            super(view);
            img = view.findViewById(R.id.no_data_iv);
        }
    }
}
