/*
 * Wraps an OkHttp response body so that every read reports download progress to a listener. source
 * wraps the real body's source in a counting ForwardingSource and buffers it, while content type
 * and length come straight from the real body.
 */
package com.valsaro.minebex.weex.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class IncrementalResponseBody extends ResponseBody {
    private ResponseBody realBody;
    private ResponseListener responseListener;

    public IncrementalResponseBody(ResponseBody responseBody, ResponseListener progressListener) {
        this.realBody = responseBody;
        this.responseListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return realBody.contentType();
    }

    @Override
    public long contentLength() {
        return realBody.contentLength();
    }

    /**
     * 重写调用实际的响应体的source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Every call builds a new wrapper whose running total starts again at 0.
        return Okio.buffer(source(realBody.source()));
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            private long totalConsumed = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // At end of stream the read returns -1, which adds nothing to the total and makes
                // the done flag true; contentLength is -1 when the length is unknown.
                long bytesRead = super.read(sink, byteCount);
                totalConsumed += bytesRead == -1 ? 0 : bytesRead;
                responseListener.onResponse(totalConsumed, contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
