/*
 * Runs a Weex WXRequest through the app's NetClient and reports to the Weex OnHttpListener in
 * order. It first reports start, then either a finish with status -1 on an I/O failure, or
 * headers, read progress and a finish carrying the whole body. The listener may be null; the
 * request still runs but nothing is reported.
 */
package com.valsaro.minebex.weex.okhttp;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.valsaro.minebex.netlibrary.NetClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Weex http adapter over the app's OkHttp client, reporting download progress as it reads.
 */
public class OkHttpAdapter implements IWXHttpAdapter {

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        Request.Builder builder = new Request.Builder().url(request.url);
        // Every entry of paramMap is sent as a request header.
        for (Map.Entry<String, String> e : request.paramMap.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        // Only POST and PUT get a body. The Content-Type entry sets the media type, defaulting to
        // form-urlencoded when absent, and a null body is sent as an empty string.
        if ("POST".equalsIgnoreCase(request.method) || "PUT".equalsIgnoreCase(request.method)) {
            String type = request.paramMap.get("Content-Type");
            builder.method(request.method.toUpperCase(), RequestBody.create(MediaType.parse(type == null ? "application/x-www-form-urlencoded" : type),
                    request.body == null ? "" : request.body));
        }
        // enqueue runs the call asynchronously, so both callbacks arrive on OkHttp's worker
        // threads, not the caller's thread.
        NetClient.getInstance().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse response = new WXResponse();
                // A transport failure has no HTTP status, so both status and error code are set to
                // -1.
                response.statusCode = "-1";
                response.errorCode = "-1";
                response.errorMsg = e.getMessage();
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            }

            @Override
            public void onResponse(Call call, Response raw) throws IOException {
                if (listener != null) {
                    listener.onHeadersReceived(raw.code(), raw.headers().toMultimap());
                }
                IncrementalResponseBody body = new IncrementalResponseBody(raw.body(), new ResponseListener() {
                    @Override
                    public void onResponse(long consumed, long total, boolean done) {
                        // Progress is forwarded only before the stream ends. The completed body
                        // reaches the listener through onHttpFinish instead.
                        if (listener != null && !done) {
                            listener.onHttpResponseProgress((int) consumed);
                        }
                    }
                });
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(raw.code());
                // The full body is kept as originalData, for error responses as well.
                response.originalData = body.bytes();
                // Responses outside 200..299 keep their body but also carry the status as
                // errorCode and the reason phrase as errorMsg.
                if (!raw.isSuccessful()) {
                    response.errorCode = response.statusCode;
                    response.errorMsg = raw.message();
                }
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            }
        });
    }
}
