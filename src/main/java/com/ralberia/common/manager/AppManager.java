package com.ralberia.common.manager;

import android.app.Activity;
import android.content.Intent;

import com.ralberia.data.ClearSpData;
import com.ralberia.mvp.login.LoginActivity;

import java.util.Stack;

/**
 * Keeps the app's open activities in a stack, the newest on top.
 */
public class AppManager {

    private static Stack<Activity> mList = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /** Drops the activity from the stack without finishing it (it is already going away). */
    public void removeActivity(Activity activity) {
        mList.remove(activity);
    }

    /** The newest activity, or null when none is registered. */
    public Activity currentActivity() {
        return mList.isEmpty() ? null : mList.lastElement();
    }

    public void finishAllActivity() {
        for (Activity activity : mList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mList.clear();
    }

    /** Forgets every registered activity without finishing any. */
    public void clearMList() {
        mList.clear();
    }

    /**
     * Logs out: clears the stored user data, closes every page and opens the login page from
     * the given activity.
     */
    public void exitLogin(Activity activity) {
        ClearSpData.clearData();
        finishAllActivity();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void AppExit() {
        finishAllActivity();
        System.exit(0);
    }
}
