/*
 * Callbacks through which NewsDetailFragment hears of selection changes and an emptied list.
 */
package com.ralberia.mvp.newsdetail;

public interface OnItemSelect{
    void itemSelect();
    void noContent();
}
