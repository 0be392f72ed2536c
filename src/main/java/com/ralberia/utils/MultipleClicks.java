/*
 * Throttles clicks app-wide with one shared timestamp.
 */
package com.ralberia.utils;

import java.util.Calendar;

/**
 * @function：解决快速点击问题
 */
public class MultipleClicks {

    private static long lastClickTime;
    //时间间隔
    public static final int MIN_CLICK_DELAY_TIME = 1000 * 2;

    public static boolean isClickAllowed() {
        boolean flag = false;
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater, so a click exactly 2000 ms after the last allowed one is
        // refused. Refused clicks leave lastClickTime unchanged, and its starting value of 0 lets
        // the first call through.
        if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = currentClickTime;
        } else {
            flag = false;
        }
        return flag;
    }
}
