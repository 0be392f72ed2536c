package com.ralberia.common.net.network;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a file (the head picture) as multipart form data, with the same url handling and
 * main-thread callbacks as HttpMethod.
 */
public class HttpImageUpdate {

    /** Posts params as form fields and file as the part named fileKey to the endpoint path url. */
    public static void update(String url, HashMap<String, String> params, String fileKey, File file,
                              HttpMethod.OnDataFinish onDataFinish) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        body.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        HttpMethod.enqueue(HttpMethod.fullUrl(url), body.build(), onDataFinish);
    }
}
