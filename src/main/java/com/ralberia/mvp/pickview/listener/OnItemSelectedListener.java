/*
 * Callback that receives the index of the item a wheel settles on.
 */
package com.ralberia.mvp.pickview.listener;

/**
 * wheel滚轮结束的监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
