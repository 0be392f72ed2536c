/*
 * Sends settings network requests and downloads update files, reporting results through the
 * callback given to the constructor. Version-check replies are parsed into UpdateBean and sent
 * with tag 0, while logout replies pass on as raw JSON with tag 1. Errors carry the same tags, so
 * the receiver can tell the two requests apart. The download saves its progress and total length
 * under the download key as bytes arrive.
 */
package com.ralberia.mvp.set.model;

import android.util.Log;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.common.net.network.ProgressDownloader;
import com.ralberia.common.net.network.ProgressResponseBody;
import com.ralberia.data.GetSpInsance;
import com.ralberia.enity.net.splash.UpdateBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.set.contract.ISetContract;
import com.ralberia.mvp.splash.IDownloadListen;

import java.io.File;
import java.util.HashMap;

public class SetModel extends BaseModel implements ISetContract.ISetModel {
    /**
     * downloader, breakPoints and length are shared by the progress callbacks of the latest
     * download, and each new download resets them.
     */
    private ProgressDownloader downloader;
    private long breakPoints;
    private long length;
    private File file;
    private long totalBytes;
    private int pro;

    public SetModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void checkVersion(HashMap<String, String> map, String URL) {
        HttpMethod.OkHttpPost(URL, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String json) {
                UpdateBean updateBean = gson.fromJson(json, UpdateBean.class);
                iSecondaryCallBackData.OnSuccess("0", updateBean);
            }

            @Override
            public void OnError(String msg) {
                iSecondaryCallBackData.OnError("0", msg);

            }
        });

    }

    @Override
    public void downloadUpdateFile(final String tag, String downloadURL, final File savePath, final IDownloadListen listen) {
        // Both values are reset on every call, so each download starts from byte 0 and its first
        // onPreExecute always records the length.
        breakPoints = 0;
        length = 0;
        downloader = new ProgressDownloader(downloadURL,  savePath, listen, new
                ProgressResponseBody.ProgressListener() {
                    @Override
                    public void onPreExecute(long contentLength) {
                        Log.i("-------","contentLength="+contentLength);
                        // Length is taken only while it is unknown (0 or -1). For example, a first
                        // contentLength of 2048 sets length to 2048 and saves it, and later calls
                        // keep that value.
                        if (length == 0 || length == -1) {
                            GetSpInsance.saveSp("download", "length", contentLength);
                            length = contentLength;
                        }
                    }

                    @Override
                    public void update(long bytesRead, boolean done) {
                        // Percentage of the whole file, e.g. (0 + 512) * 100 / 2048 = 25. With no
                        // length (-1, or 0) it is 0 until the stream is done, then 100.
                        pro = length > 0 ? (int) (((breakPoints + bytesRead) * 100) / length) : (done ? 100 : 0);
                        Log.i("-------","pro="+pro);
                        listen.onDownloading(pro, tag);
                        // With breakPoints at 0, the saved position is just the bytes read so far.
                        GetSpInsance.saveSp("download", "current", breakPoints + bytesRead);
                        // Success is reported only once the stream is done and the byte total
                        // equals the saved length, or the server sent no length (-1).
                        if (done && (length == -1 || length == bytesRead + breakPoints)) {
                            listen.onDownloadSuccess(tag, savePath.getAbsolutePath());
                        }
                    }
                }, tag);

        // Starts from breakPoints, which is always 0 here.
        downloader.download(breakPoints);
    }

    @Override
    public void loginOut(HashMap map, String URL) {
        // The reply is passed through unparsed, tagged 1 to tell it apart from the version check.
        HttpMethod.OkHttpPost(URL, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String json) {
                iSecondaryCallBackData.OnSuccess("1", json);
            }

            @Override
            public void OnError(String msg) {
                iSecondaryCallBackData.OnError("1", msg);
            }
        });
    }
}
