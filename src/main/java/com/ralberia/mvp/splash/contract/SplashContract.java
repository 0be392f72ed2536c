/*
 * Groups the three roles of the splash screen flow: a view with no members, a model that posts the
 * server, APK and bundle update requests and starts file downloads, and a presenter that triggers
 * those checks.
 */
package com.ralberia.mvp.splash.contract;

import com.ralberia.mvp.splash.IDownloadListen;

import java.io.File;
import java.util.HashMap;

/**
 * Only nests the role interfaces, so implementers name the inner types, such as
 * SplashContract.ISplashModel.
 */
public interface SplashContract {
    /**
     * View
     */
    public interface ISplashView {


    }

    /**
     * Model
     */
    public interface ISplashModel {//模型层（仓库）

        //检测服务器地址和版本更新信息
        public void requestServerAndApkUpdate(String url, HashMap<String, String> params);
        //检测本地版本和服务器版本bundle的更新信息
        public void requestBundleUpdate(String url, HashMap<String, String> params);
        //开启下载更新文件的任务
        public void downloadUpdateFile(String type, String url, File file, IDownloadListen downloadListen);
    }

    /**
     * Presenter
     */
    public interface ISplashPresenter {
        //检测服务器地址和版本更新信息
        public void checkServerAndApkUpdate(boolean isCheckNet);
        //检测本地版本和服务器版本bundle的更新信息
        public void checkBundleUpdate();
    }
}
