package com.ralberia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionCodeUtil {

    /**
     * versionName of the installed app, e.g. "1.2.0"; "" if the package info cannot be read.
     */
    public static String getVersionName() {
        Context context = UIUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
