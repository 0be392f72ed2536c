package com.ralberia.common.Constants;

import com.ralberia.application.MainApplication;

import java.io.File;

/**
 * Process-wide flags shared between the native pages and the React Native side.
 */
public class Constant {

    /** A push message waits to be opened on the message page. */
    public static boolean isJpush = false;
    /** 1: the service mask may be shown, 2: it may not; 0 until login or the RN side sets it. */
    public static int isMask = 0;
    /** The last login asked for a password change (safeCertification). */
    public static boolean isUpdatePassword = false;
    /** "true" after a native login, "false" while the login page is shown; sent to RN as text. */
    public static String isLogin = "false";
    /** Where a downloaded update apk is saved, in the app's external files dir. */
    public static File APK_PATH = new File(MainApplication.getContext().getExternalFilesDir(null), "supplier.apk");
}
