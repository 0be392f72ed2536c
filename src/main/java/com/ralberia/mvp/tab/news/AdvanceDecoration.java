package com.ralberia.mvp.tab.news;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Draws the given drawable as the divider between list items. orientation is the list's, as in
 * LinearLayoutManager (1 = vertical, dividers below each item).
 */
public class AdvanceDecoration extends DividerItemDecoration {

    public AdvanceDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation);
        setDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
