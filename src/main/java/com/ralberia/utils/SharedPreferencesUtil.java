/*
 * Stores two flags, first login and privacy prompt shown, each in its own preferences file opened
 * lazily and cached in a static field.
 */
package com.ralberia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static SharedPreferences firstInfo;
    private static SharedPreferences privacyInfo;

    public static boolean getIsFirstLogin(Context context) {
        if (firstInfo == null) {
            // Opened on first use with whatever context is passed and reused afterwards; each
            // getter returns false until the matching save has run.
            firstInfo = context.getSharedPreferences("First", context.MODE_PRIVATE);
        }
        return firstInfo.getBoolean("first", false);
    }

    public static void saveFirstLoginInfo(Context context) {
        if (firstInfo == null) {
            firstInfo = context.getSharedPreferences("First", context.MODE_PRIVATE);
        }
        // commit writes synchronously before returning, and the shown code only ever sets this
        // flag to true.
        firstInfo.edit().putBoolean("first", true).commit();
    }

    // 保存是否显示隐私协议框
    public static void saveFirstShowPrivacy(Context context) {
        if (privacyInfo == null) {
            privacyInfo = context.getSharedPreferences("showPrivacy", context.MODE_PRIVATE);
        }
        privacyInfo.edit().putBoolean("isShowed", true).commit();
    }

    public static boolean getIsShowPrivacy(Context context) {
        if (privacyInfo == null) {
            privacyInfo = context.getSharedPreferences("showPrivacy", context.MODE_PRIVATE);
        }
        return privacyInfo.getBoolean("isShowed", false);
    }

}
