package com.ralberia.mvp.splash.model;

import android.util.Log;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.common.net.network.ProgressDownloader;
import com.ralberia.common.net.network.ProgressResponseBody;
import com.ralberia.data.GetSpInsance;
import com.ralberia.enity.net.splash.BundleBean;
import com.ralberia.enity.net.splash.PermBean;
import com.ralberia.enity.net.splash.UpdateBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.splash.IDownloadListen;
import com.ralberia.mvp.splash.contract.SplashContract;
import com.ralberia.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

public class SplashModel extends BaseModel implements SplashContract.ISplashModel {

    private int pro;
    private ProgressDownloader downloader;
    private long breakPoints;
    private long length;
    private File file;
    private long totalBytes;

    public SplashModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestServerAndApkUpdate(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("请求服务器地址信息：" + result);
                UpdateBean updateBean = gson.fromJson(result, UpdateBean.class);
                iSecondaryCallBackData.OnSuccess("0", updateBean);
            }

            @Override
            public void OnError(String errorMsg) {
                iSecondaryCallBackData.OnError("0", errorMsg);
            }
        });
    }

    @Override
    public void requestBundleUpdate(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("bundle更新信息：" + result);
                BundleBean updateBundle = gson.fromJson(result, BundleBean.class);
                iSecondaryCallBackData.OnSuccess("1", updateBundle);
            }

            @Override
            public void OnError(String errorMsg) {
                iSecondaryCallBackData.OnError("1", errorMsg);
            }
        });
    }
    public void requestPerm(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                LogUtil.logMsg("requestPerm：" + result);
                PermBean permBean = gson.fromJson(result, PermBean.class);
                iSecondaryCallBackData.OnSuccess("2", permBean);
            }

            @Override
            public void OnError(String errorMsg) {
                iSecondaryCallBackData.OnError("2", errorMsg);
            }
        });
    }

    @Override
    public void downloadUpdateFile(final String type, String url, final File file, final IDownloadListen downloadListen) {
        breakPoints = 0;
        length = 0;
        downloader = new ProgressDownloader(url, file, downloadListen, new ProgressResponseBody.ProgressListener() {

            @Override
            public void onPreExecute(long contentLength) {
                Log.i("-------", "contentLength=" + contentLength);
                if (length == 0 || length == -1) {
                    GetSpInsance.saveSp("download", "length", contentLength);
                    length = contentLength;
                }
            }

            @Override
            public void update(long bytesRead, boolean done) {
                pro = length > 0 ? (int) ((breakPoints + bytesRead) * 100 / length) : 0;
                Log.i("-------", "pro=" + pro);
                downloadListen.onDownloading(pro, type);

                GetSpInsance.saveSp("download", "current", breakPoints + bytesRead);
                if (done && (length == -1 || length == bytesRead + breakPoints)) {

                    downloadListen.onDownloadSuccess(type, file.getAbsolutePath());
                }
            }
        }, type);
        downloader.download(breakPoints);
    }
}
