package com.ralberia.mvp.updateapk;

/**
 * Callbacks from the normal (not forced) update dialog of UpdateApkModule; the dialog is already
 * closed when either runs.
 */
public interface INormalUpdateListener {
    /**
     * 取消更新
     */
    void normalCancelUpdateApk();

    /**
     * 立即更新
     */
    void normalUpdateApk();
}
