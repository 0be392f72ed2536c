package com.ralberia.data.apkinfo;

import com.ralberia.data.GetSpInsance;

/**
 * The APK version that the built-in bundle was last unpacked for.
 */
public class ApkInfoSp {

    public static void saveCurrentApkVersionCode(String versionCode) {
        GetSpInsance.saveSp("ApkInfo", "currentApkVersionCode", versionCode);
    }

    /**
     * @return "" until a version has been saved
     */
    public static String getCurrentApkVersionCode() {
        return (String) GetSpInsance.getSpValue("ApkInfo", "currentApkVersionCode", "");
    }
}
