/*
 * Receives JPush broadcasts and drops them entirely while no token or user id is stored. Each
 * broadcast's extras are logged by printBundle, which also writes schoolId, typeNo and id from the
 * EXTRA JSON into JPushSp. Because that happens before the action branch, a received notification
 * caches exactly those values in ACache under its notification id. An opened notification saves
 * that id and relaunches the app at either the splash or the main tab activity.
 */
package com.ralberia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralberia.application.MainApplication;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.data.ACache;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.utils.AppisBackgroundUtil;
import com.ralberia.utils.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private int noticeId;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty token or user id means no logged-in user, and then even registration broadcasts
        // are ignored.
        if ("".equals(UserSp.getToken()) || "".equals(UserSp.getUserId())) {
            return;
        }
        try {
            LogUtil.logMsg("-----------------------------接受到极光推送");
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 when the key is absent, so broadcasts without a notification
            // id get 0. This local variable shadows the field of the same name.
            int noticeId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            this.setNoticeId(noticeId);
            // printBundle is not just logging: it stores the EXTRA fields into JPushSp, and the
            // caching step below reads them back, so it must run first.
            LogUtil.logMsg(printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                LogUtil.logMsg("[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.logMsg("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.logMsg("[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.logMsg("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // Key is the notification id as text, and the value is "schoolId,typeNo,id". For
                // example, id 7 with values 12, 3 and 45 stores "7" -> "12,3,45", which
                // TestActivity later splits on commas.
                ACache.get(MainApplication.getContext()).put(noticeId + "", JPushSp.getJpushSchoolId() + "," + JPushSp.getJpushTypeNo() + "," + JPushSp.getJpushId());
                // When the app was killed, a flag is set so the next launch goes through the
                // splash screen.
                if (JPushSp.getAppIsKilled()) {
                    JPushSp.saveAppIsStartSplash(true);
                    LogUtil.logMsg("--------------------应用被杀死，需要走启动页");
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.logMsg("[MyReceiver] 用户点击打开了通知");
                // The id is stored as a string so it can serve directly as the ACache key written
                // when the notification arrived.
                JPushSp.saveJpushNoticeId(bundle.getInt("cn.jpush.android.NOTIFICATION_ID") + "");
                jPushPageJump(context);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.logMsg("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.logMsg("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.logMsg("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a bad broadcast does not crash the
            // receiver.
            e.printStackTrace();
        }

    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA appends nothing and stores nothing.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.logMsg("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");

                        if (key.equals("cn.jpush.android.EXTRA")) {
                            // Only schoolId, typeNo and id are persisted; all other JSON keys are
                            // just logged.
                            if (myKey.equals("schoolId")) {
                                JPushSp.saveJpushSchoolId(json.optString(myKey));
                            } else if (myKey.equals("typeNo")) {
                                JPushSp.saveJpushTypeNo(json.optString(myKey));
                            } else if (myKey.equals("id")) {
                                JPushSp.saveJpushId(json.optString(myKey));
                            }
                            LogUtil.logMsg("---------cn.jpush.android.EXTRA");
                            LogUtil.logMsg(myKey + "   " + json.optString(myKey));
                        }

                    }
                } catch (JSONException e) {
                    LogUtil.logMsg("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void jPushPageJump(Context context) {
        // Running state is sampled before finishAllActivity closes the app's screens, so it
        // reflects the app as the user left it.
        boolean isRun = AppisBackgroundUtil.isRun(context);

        JPushSp.saveJushClickStatusBar(true);

        EntityBackSp.saveMonitorEntityBack(true);
        // Every open activity is finished so the launched screen starts without the old back
        // stack.
        AppManager.getAppManager().finishAllActivity();
        LogUtil.logMsg("极光推送-------------------" + JPushSp.getAppIsStartSplash());
        Intent intent = null;
        // If the app is not running, the splash screen is launched; otherwise SupplierTabActivity
        // is opened directly.
        if (!isRun) {
            intent = new Intent(context, SplashActivity.class);
        } else {
            intent = new Intent(context, SupplierTabActivity.class);
        }

        // The splash flag is cleared after the target is chosen, so it applies to one notification
        // open only.
        JPushSp.saveAppIsStartSplash(false);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HttpMethod.setIsHaveCache(false);
        context.startActivity(intent);

    }

    private void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
