/*
 * Static wrappers around the JPush SDK that always pass the application context from
 * MainApplication. Tag setting and deletion go through the TagAliasOperatorHelper singleton, whose
 * result handling later calls back into saveTag(Set) to persist a tag through JPushSp.
 */
package com.ralberia.jpush;

import cn.jpush.android.api.JPushInterface;

import com.ralberia.application.MainApplication;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.utils.LogUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JPushSet {

    private static int controlCount;

    /**
     * 初始化极光推送
     */
    public static void initJpush() {
        // Debug mode is switched on before init, so SDK logging is active from initialisation
        // onward.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MainApplication.getContext());
    }

    /**
     * 阻止极光推送
     */
    public static void stopJpush() {
        JPushInterface.stopPush(MainApplication.getContext());
    }

    public static void resumePush() {
        JPushInterface.resumePush(MainApplication.getContext());
    }

    /**
     * 清除所有通知
     */
    public static void clearNotify() {
        JPushInterface.clearAllNotifications(MainApplication.getContext());
    }

    /**
     * 删除tag标签
     */
    public static void deleteTag(String tag) {
        // The helper only accepts a set, so the single tag is wrapped in a one-element set.
        Set<String> delArrays = new HashSet<String>();
        delArrays.add(tag);
        TagAliasOperatorHelper.getInstance().deleteTag(MainApplication.getContext(), delArrays);
    }


    /**
     * 将tag保存到本地sp
     */
    public static void saveTag(String tag) {
        LogUtil.logMsg("保存tag" + tag);
        JPushSp.saveJushTag(tag);
    }

    /**
     * 获取极光RegistrationID
     */
    public static void getRegistrationID() {
        String registrationId = JPushInterface.getRegistrationID(MainApplication.getContext());
        LogUtil.logMsg("获取到的RegistrationID:" + registrationId);
    }

    /**
     * Persists only the first element the iterator yields, so for an unordered set with several
     * tags, which tag is saved is not fixed. A null or empty set saves nothing.
     */
    public static void saveTag(Set<String> tags) {
        if (null == tags) {
            return;
        } else {
            Iterator<String> iterator = tags.iterator();
            if (null != iterator && iterator.hasNext()) {
                String tag = iterator.next();
                JPushSp.saveJushTag(tag);
            }
        }
    }

    /**
     * The helper keeps this set, so its result callback can save it on success or resend it on a
     * retryable error.
     */
    public static void setMesTag(String schoolTag) {
        Set<String> tags = new HashSet<String>();
        tags.add(schoolTag);
        TagAliasOperatorHelper.getInstance().setTag(MainApplication.getContext(), tags);
    }


}
