package com.ralberia.common.net.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a ResponseBody and reports to a ProgressListener how many of its bytes have been read.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        /** Called once, before the first byte is read, with the body's length (-1 if unknown). */
        void onPreExecute(long contentLength);

        /** Called after every read with the bytes read so far; done is true at the end. */
        void update(long bytesRead, boolean done);
    }

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            progressListener.onPreExecute(contentLength());
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                private long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.update(totalBytesRead, bytesRead == -1);
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
