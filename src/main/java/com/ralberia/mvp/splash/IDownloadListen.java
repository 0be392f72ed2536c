package com.ralberia.mvp.splash;

/**
 * 文件下载的接口回调
 */
public interface IDownloadListen {

    // 下载成功
    void onDownloadSuccess(String id, String path);

    // 下载
    void onDownloading(int progress, String id);

    // 下载失败
    void onDownloadFailed(String id, String reason);

}
