/*
 * Shows an alert saying a permission was refused; "去设置" opens the app's permission settings
 * through AndPermission, and cancel just dismisses the alert.
 */
package com.ralberia.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;

/**
 * Shown when a permission was denied with "don't ask again": offers the app's permission settings.
 */
public class PermissionUtils {

    /**
     * The settings screen is started with this request code.
     */
    private static final int REQUEST_CODE_SETTING = 1003;

    /**
     * context has to be able to host a window, such as an Activity, because the dialog is shown at
     * once.
     */
    public static void showNormalDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("权限已被拒绝，部分功能无法使用，请到设置中开启权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
