package com.ralberia.mvp.updateapk.updatebundle;

/**
 * Answer from BundleWifiOrMobileDialog; the dialog is already closed when either runs.
 */
public interface IBundleWifiOrMobileListener {
    /**
     * 使用移动网络下载bundle
     */
    void updateBundle();

    /**
     * 不下载
     */
    void cancelUpdateBundle();
}
