/*
 * Reads the system's active network afresh through the application context on every call, so
 * MainApplication must have run onCreate first; nothing is cached between calls.
 */
package com.ralberia.common.net.checknet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralberia.application.MainApplication;

/**
 * Reads the current connectivity from ConnectivityManager.
 */
public class CheckNet {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isHaveNetWork() {
        NetworkInfo info = activeNetwork();
        // Null means there is no default network at all, and a network that exists but is still
        // connecting also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * @return 1 on Wi-Fi, 2 on mobile data, 0 without a connected network (or another type)
     */
    public static int checkWifiOrMobile() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }
}
