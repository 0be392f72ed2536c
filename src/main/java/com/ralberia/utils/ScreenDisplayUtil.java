package com.ralberia.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenDisplayUtil {

    /**
     * Width in pixels of the activity's default display.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
