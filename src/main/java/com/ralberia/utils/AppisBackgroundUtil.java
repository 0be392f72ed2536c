package com.ralberia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppisBackgroundUtil {

    /**
     * True when one of the app's tasks still holds an activity of this package, in front or in
     * the background.
     */
    public static boolean isRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo info : list) {
            if ((info.topActivity != null && packageName.equals(info.topActivity.getPackageName()))
                    || (info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName()))) {
                return true;
            }
        }
        return false;
    }
}
