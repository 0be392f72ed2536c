package com.ralberia.common.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Adds the pages of an activity to its fragment frame.
 */
public class MyFragmentManager {

    /** Adds the first page; it is not put on the back stack, so Back leaves the activity. */
    public static void addFragmentNoBack(FragmentActivity activity, int frameId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(frameId, fragment).commit();
    }

    /**
     * Hides current and adds fragment on top of it; Back pops fragment and shows current again.
     */
    public static void addFragmentForBackHideCurrent(FragmentActivity activity, int frameId, Fragment fragment, Fragment current) {
        activity.getSupportFragmentManager().beginTransaction().hide(current).add(frameId, fragment)
                .addToBackStack(null).commit();
    }
}
