/*
 * Callback set on the news and type adapters for a tap, a long press, or a press on an empty spot,
 * each with a position.
 */
package com.ralberia.mvp.tab.news;

import android.view.View;

public interface RecyclerViewItemClick {
    /**
     * 点击事件
     */
    void itemClick(View itemView, int position);

    /**
     * 长按事件
     */
    void itemLongClick(View itemView, int position);

    /**
     * 点击无效空位
     */
    void clickInvalid(int position, boolean isLongClick);
}
