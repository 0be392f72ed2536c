/*
 * Callbacks the update dialog calls after a button click dismisses it.
 */
package com.ralberia.common.ui.dialog;

public interface IUpdateListener {
    /**
     * 更新
     */
    void updateApk();

    /**
     * 关闭
     */
    void closeDialog();
}
