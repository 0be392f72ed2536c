package com.ralberia.utils;

import android.content.Context;
import android.view.View;

import com.ralberia.application.MainApplication;

/**
 * Application-wide context and layout inflation for pages and dialogs.
 */
public class UIUtil {

    public static Context getContext() {
        return MainApplication.getContext();
    }

    // 用全局上下文加载布局，不挂到任何父布局
    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }
}
