package com.ralberia.common.net.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts requests to the server with OkHttp and reports the reply on the main thread.
 * Endpoint paths are relative (see ApiUrl): the first request after setIsSplash(true) goes to
 * serverRoot(), every later one to ApiUrl.BASE_URL, the server that the splash check
 * returned, or to serverRoot() while BASE_URL is still empty.
 */
public class HttpMethod {

    /** Receives the reply body, or an error text, on the main thread. */
    public interface OnDataFinish {
        void OnSuccess(String result);

        void OnError(String msg);
    }

    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** True once the splash page's check has been sent, so the splash page does not send it again. */
    private static boolean isHaveCache = false;
    /** True while the splash page's first request has not been sent yet. */
    private static boolean isSplash = false;

    public static boolean isHaveCache() {
        return isHaveCache;
    }

    public static void setIsHaveCache(boolean haveCache) {
        isHaveCache = haveCache;
    }

    public static void setIsSplash(boolean splash) {
        isSplash = splash;
    }

    /** A client builder using the TLS factory that HTTPSUtils.init prepared, when there is one. */
    static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (HTTPSUtils.sslSocketFactory != null) {
            builder.sslSocketFactory(HTTPSUtils.sslSocketFactory, new HttpsX509TrustManager());
        }
        return builder;
    }

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = newClientBuilder().build();
        }
        return client;
    }

    /** ApiUrl.SERVER_URL, unless the setting supplier.server (a JVM property) names another root. */
    public static String serverRoot() {
        return System.getProperty("supplier.server", ApiUrl.SERVER_URL);
    }

    /** The full url of an endpoint path, as described at the top of this class. */
    public static String fullUrl(String path) {
        String base = isSplash || TextUtils.isEmpty(ApiUrl.BASE_URL) ? serverRoot() : ApiUrl.BASE_URL;
        if (isSplash) {
            isSplash = false;
            isHaveCache = true;
        }
        return base + path;
    }

    /** Posts params form-encoded to the endpoint path url. */
    public static void OkHttpPost(String url, HashMap<String, String> params, OnDataFinish onDataFinish) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(fullUrl(url), form.build(), onDataFinish);
    }

    static void enqueue(String url, RequestBody body, final OnDataFinish onDataFinish) {
        LogUtil.logMsg("请求：" + url);
        client().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls (cancelAllRequest) report nothing.
                if (!call.isCanceled()) {
                    deliver(onDataFinish, false, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (response.isSuccessful()) {
                    deliver(onDataFinish, true, text);
                } else {
                    deliver(onDataFinish, false, "HTTP " + response.code());
                }
            }
        });
    }

    private static void deliver(final OnDataFinish onDataFinish, final boolean success, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    onDataFinish.OnSuccess(text);
                } else {
                    onDataFinish.OnError(text);
                }
            }
        });
    }

    /** Cancels every request still queued or running; their callbacks are not called. */
    public static void cancelAllRequest() {
        client().dispatcher().cancelAll();
    }
}
