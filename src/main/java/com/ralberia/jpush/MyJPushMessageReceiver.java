/*
 * Each of the two callbacks passes its context and JPushMessage unchanged to the same-named method
 * on TagAliasOperatorHelper.getInstance(), so the receiver holds no state of its own.
 */
package com.ralberia.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 接收极光推送tag操作的结果，交给TagAliasOperatorHelper处理
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    }
}
