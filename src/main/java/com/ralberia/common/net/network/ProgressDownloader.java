/*
 * Resumes a download: each download call asks the server for the bytes from a given offset and
 * writes them into the destination file at that same offset, so an earlier partial file is kept
 * and extended. Every response body is wrapped in ProgressResponseBody, so progress events fire
 * while the body is read and written.
 */
package com.ralberia.common.net.network;

import com.ralberia.mvp.splash.IDownloadListen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into a file from a break point on an OkHttp thread. Progress (and so success)
 * goes through the ProgressListener; a failure goes to IDownloadListen.onDownloadFailed with the
 * download's type.
 */
public class ProgressDownloader {

    private final String url;
    private final File destination;
    private final IDownloadListen downloadListen;
    private final String type;
    private final OkHttpClient client;

    public ProgressDownloader(String url, File destination, IDownloadListen downloadListen,
                              final ProgressResponseBody.ProgressListener progressListener, String type) {
        this.url = url;
        this.destination = destination;
        this.downloadListen = downloadListen;
        this.type = type;
        // The interceptor sits on this downloader's own client, so HttpMethod's shared client
        // stays without progress reporting.
        client = HttpMethod.newClientBuilder().addNetworkInterceptor(chain -> {
            Response original = chain.proceed(chain.request());
            return original.newBuilder().body(new ProgressResponseBody(original.body(), progressListener)).build();
        }).build();
    }

    /** Requests the bytes from startsPoint on and writes them into the file at that offset. */
    public void download(final long startsPoint) {
        // For startsPoint 1000 the header reads bytes=1000-, asking for everything from byte 1000
        // to the end.
        Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + startsPoint + "-").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadListen.onDownloadFailed(type, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A failing status closes the response so its connection is freed before the
                // failure is reported.
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListen.onDownloadFailed(type, "HTTP " + response.code());
                    return;
                }
                try (InputStream in = response.body().byteStream();
                     RandomAccessFile out = new RandomAccessFile(destination, "rw")) {
                    // Mode rw opens the file without truncating it, and the seek puts the new
                    // bytes right after those already saved.
                    out.seek(startsPoint);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    downloadListen.onDownloadFailed(type, e.toString());
                }
            }
        });
    }
}
