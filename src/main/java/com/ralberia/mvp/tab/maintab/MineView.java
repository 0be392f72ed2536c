/*
 * Adds nothing to View: it only exposes the three standard constructors, so it can be built in
 * code or inflated from XML.
 */
package com.ralberia.mvp.tab.maintab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MineView extends View {
    public MineView(Context context) {
        super(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
