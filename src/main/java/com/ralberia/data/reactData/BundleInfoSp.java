package com.ralberia.data.reactData;

import com.ralberia.data.GetSpInsance;

/**
 * Where the React Native bundle in use lives: "fileStr" is the directory, "bundleName" the
 * folder of the bundle to load, "initBundleFile" the folder of the bundle that updates are
 * applied to, and "bundleCode" its version.
 */
public class BundleInfoSp {

    public static void saveBundleInfo(String fileStr, String bundleCode, String bundleName, String initBundleFile) {
        GetSpInsance.saveSp("BundleInfo", "fileStr", fileStr);
        GetSpInsance.saveSp("BundleInfo", "bundleCode", bundleCode);
        GetSpInsance.saveSp("BundleInfo", "bundleName", bundleName);
        GetSpInsance.saveSp("BundleInfo", "initBundleFile", initBundleFile);
    }

    /**
     * @return the value saved under key, or "" when none is saved
     */
    public static String getBundleValue(String key) {
        return (String) GetSpInsance.getSpValue("BundleInfo", key, "");
    }
}
