/* Stand-in for JPush's JPushMessageReceiver: the app subclasses it and declares it in the manifest
 * for action "cn.jpush.android.intent.RECEIVE_MESSAGE"; it turns the service's broadcast into the
 * tag-result callbacks. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_JPUSH_MESSAGE);
        if (message == null) {
            return;
        }
        if (message.getCheckTag() != null) {
            onCheckTagOperatorResult(context, message);
        } else {
            onTagOperatorResult(context, message);
        }
    }

    /** Result of setTags / deleteTags. */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Result of a tag bind-state check. */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
