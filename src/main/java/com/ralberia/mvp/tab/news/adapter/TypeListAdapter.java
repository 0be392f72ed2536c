/*
 * Shows a list of news type names with one selected type, tracked in a list of flags parallel to
 * the type list. The flags are built once in the constructor from the index passed in, and each
 * bind colours its row by its flag. A tap either moves the selection and reports itemClick, or,
 * with no network, reports clickInvalid and leaves the selection as it was.
 */
package com.ralberia.mvp.tab.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralberia.R;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.enity.net.news.TypeList;
import com.ralberia.mvp.tab.news.RecyclerViewItemClick;
import com.ralberia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.ItemViewHolder> {

    private Context context;
    private TypeList mTypeList;
    /**
     * One flag per type, in the same order; the list is sized at construction and is not rebuilt
     * if the type list later changes.
     */
    private List<Boolean> isClicks;
    private RecyclerViewItemClick recyclerViewItemClick;
    //选中哪个list-----从0开始
    private int echoSelectedItem=-1;

    public TypeListAdapter(Context context, TypeList typeList,int echoSelectedItem) {
        this.context = context;
        this.mTypeList = typeList;
        this.echoSelectedItem=echoSelectedItem;
        initClicks();
    }

    /**
     * An echoSelectedItem of -1, or an index at or past the size, selects row 0; an index inside
     * the range selects that row. For example, with 5 types, 3 selects the fourth row and 7 falls
     * back to the first. An empty type list gives no flags.
     */
    private void initClicks() {
        isClicks = new ArrayList<>();
        for (int i = 0; i < mTypeList.getObj().getBody().size(); i++) {
            if (-1==echoSelectedItem) {
                if (i==0){
                    isClicks.add(true);
                }else {
                    isClicks.add(false);
                }
            }else {
                if (echoSelectedItem<mTypeList.getObj().getBody().size()){
                    isClicks.add(i == echoSelectedItem ? true : false);
                }else {
                    if (i==0){
                        isClicks.add(true);
                    }else {
                        isClicks.add(false);
                    }
                }
            }
        }
    }

    public void setRecyclerViewItemClick(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_rv_tl_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LogUtil.logMsg("--------" + mTypeList.getObj().getBody().get(position).getTypeName() + "    position:" + position);
        holder.item_tv.setText(mTypeList.getObj().getBody().get(position).getTypeName());
        holder.itemView.setTag(position);
        // The flag sets both the text colour from resources and the text view's selected state.
        if (isClicks.get(position)) {
            holder.item_tv.setTextColor(context.getResources().getColor(R.color.news_type_list_tv_select));
            holder.item_tv.setSelected(true);
        } else {
            holder.item_tv.setTextColor(context.getResources().getColor(R.color.news_type_list_tv_normal));
            holder.item_tv.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, the selection stays put and clickInvalid receives the tapped
                // position. With a network, all flags are cleared before the tapped one is set, so
                // only one row stays selected, and the whole list rebinds before the listener is
                // told.
                if (CheckNet.isHaveNetWork()){
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    TypeListAdapter.this.notifyDataSetChanged();
                    recyclerViewItemClick.itemClick(holder.itemView, position);
                }else {
                    recyclerViewItemClick.clickInvalid(position,true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeList.getObj().getBody().size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView item_tv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item_tv = itemView.findViewById(R.id.fragment_news_tl_item_tv);
        }
    }
}
