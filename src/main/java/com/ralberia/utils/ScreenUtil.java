package com.ralberia.utils;

/**
 * Screen size in pixels, from the application's display metrics.
 */
public class ScreenUtil {

    // 屏幕宽度，类加载时读取一次
    public static int width = getScreenWidth();

    public static int getScreenWidth() {
        return UIUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return UIUtil.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
