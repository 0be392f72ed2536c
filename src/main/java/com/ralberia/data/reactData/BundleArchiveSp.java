/*
 * Tracks with one boolean in the "BundleArchive" file whether the bundle archive step is flagged;
 * the flag reads false until it is saved as true.
 */
package com.ralberia.data.reactData;

import com.ralberia.data.GetSpInsance;

/**
 * ReactNative的bundle下载解压完成的检测
 */
public class BundleArchiveSp {

    public static void saveIsArchiveBundleZip(boolean isArchiveBundleZip) {

        GetSpInsance.saveSp("BundleArchive", "isArchiveBundleZip", isArchiveBundleZip);
    }

    /**
     * 是否在解压
     *
     * @return
     */
    public static boolean isArchiveBundleZip() {

        return (boolean) GetSpInsance.getSpValue("BundleArchive", "isArchiveBundleZip", false);
    }

    /**
     * Writes false rather than clearing the file; isArchiveBundleZip gives false either way, and
     * the key stays present.
     */
    public static void clearIsArchiveBundleZip() {

        saveIsArchiveBundleZip(false);
    }
}
