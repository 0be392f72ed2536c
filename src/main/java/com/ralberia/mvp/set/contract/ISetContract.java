/*
 * Declares the calls between the settings presenter and its model: the model posts version-check
 * and logout form fields to a given URL, and downloads an update file while reporting through
 * IDownloadListen.
 */
package com.ralberia.mvp.set.contract;

import com.ralberia.mvp.splash.IDownloadListen;

import java.io.File;
import java.util.HashMap;

public interface ISetContract {
    interface ISetPresenter{
        void checkVersion();
        void loginOut();
    }
    interface ISetModel{
        void checkVersion(HashMap<String,String> map,String URL);
        void downloadUpdateFile(String tag, String downloadURL, File file, IDownloadListen downloadListen);
        void loginOut(HashMap<String,String> map,String URL);
    }
}
