package com.ralberia.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.checknet.NetEvent;
import com.ralberia.common.net.network.HTTPSUtils;
import com.ralberia.data.netData.NetSp;
import com.ralberia.jpush.JPushSet;

import de.greenrobot.event.EventBus;

/**
 * The app's Application: holds the process-wide context, prepares the TLS factory that HttpMethod
 * uses, starts the push service and posts a NetEvent whenever connectivity flips from the state
 * last saved in NetSp.
 */
public class MainApplication extends Application {

    private static MainApplication instance;
    private static Context context;
    /** Set while the user has left the splash page with the Home key. */
    public static boolean isClickHome = false;

    public static Context getContext() {
        return context;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        HTTPSUtils.init(context);
        JPushSet.initJpush();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean isNet = CheckNet.isHaveNetWork();
                if (isNet != NetSp.getNetInfo()) {
                    NetSp.saveNetInfo(isNet);
                    EventBus.getDefault().post(new NetEvent(isNet));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
