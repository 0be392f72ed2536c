/*
 * Shows short toasts on the application context, needing no activity.
 */
package com.ralberia.utils;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void toastDes(String des) {
        Toast.makeText(UIUtil.getContext(), des, Toast.LENGTH_SHORT).show();
    }

    public static void toastDes(int resId) {
        // Resolves the resource to its text first.
        toastDes(UIUtil.getContext().getString(resId));
    }
}
