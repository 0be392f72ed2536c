/*
 * Writes info-level messages under a fixed tag; appending an empty string turns a null message
 * into the text null.
 */
package com.ralberia.utils;

import android.util.Log;

/**
 * @function:打印Log日志
 */
public class LogUtil {

    public static boolean isShow = false; // 是否显示

    public static void logMsg(String msg) {
        Log.i("mjx", msg + "");
    }
}
