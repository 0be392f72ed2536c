/*
 * Singleton that sends JPush set-tag and delete-tag requests and reacts to their results. setTag
 * remembers the last tag set and a context. A successful result saves the first of those tags
 * through JPushSet. Error codes 6002 or 6014, while connected, schedule a resend of the same set
 * after ten seconds via a Handler message.
 */
package com.ralberia.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.ralberia.utils.LogUtil;

import java.util.Set;

public class TagAliasOperatorHelper {
    /**
     * Every call passes this same value and nothing changes it.
     */
    public static int sequence = 1;
    public static final int DELAY_SEND_ACTION = 1;

    private static TagAliasOperatorHelper mInstance;
    private Context context;

    private TagAliasOperatorHelper() {

    }

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null context is ignored, so an earlier stored context stays in place.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, and
     * retries run on that thread.
     */
    private Handler delaySendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_SEND_ACTION:
                    // The retry resends the last stored context and tags, not anything carried in
                    // the message.
                    setTag(context, tags);
                    break;
            }
        }
    };

    private Set<String> tags;

    public void setTag(Context context, Set<String> tags) {
        // Invalid input returns before anything is stored, so the previous tags remain the ones a
        // retry or success save will use.
        if (context == null || tags == null || tags.size() == 0) {
            return;
        }
        this.tags = tags;
        init(context);
        JPushInterface.setTags(context, sequence, tags);
    }

    public void deleteTag(Context context, Set<String> delTags) {
        // Nothing is recorded here, so later saves and retries still use the set stored by setTag.
        if (delTags == null || delTags.size() == 0) {
            return;
        }

        JPushInterface.deleteTags(context, sequence, delTags);
    }

    private void RetryActionIfNeeded(int errorCode, Set<String> tags) {
        // No retry is scheduled when ExampleUtil.isConnected reports false.
        if (!ExampleUtil.isConnected(context)) {
            return;
        }
        // Only these two codes are retried, after 1000 * 10 = 10000 ms. A null stored set
        // schedules nothing.
        if (errorCode == 6002 || errorCode == 6014) {
            if (tags != null) {
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                delaySendHandler.sendMessageDelayed(message, 1000 * 10);
            }
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        init(context);
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            LogUtil.logMsg("设置tag:成功:" + jPushMessage.getTags());
            // Saves from the stored set, not from the tags reported in jPushMessage.
            JPushSet.saveTag(tags);
        } else {
            LogUtil.logMsg("设置tag失败:" + jPushMessage.getTags());
            RetryActionIfNeeded(errorCode, tags);
        }
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        init(context);
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            LogUtil.logMsg("jpush获取状态成功：" + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            LogUtil.logMsg("jpush获取状态失败：" + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());

            // A failed tag-state check also resends the stored set from setTag.
            RetryActionIfNeeded(errorCode, tags);
        }
    }


}
