/*
 * Builds one OkHttp Request from settings collected through chained setters. For GET, build turns
 * the form map into query parameters. For other methods it uses a multipart body for UPLOAD, then
 * the raw bytes if set, and otherwise a URL-encoded form; UPLOAD is sent as POST. Tag, cache time,
 * cache-on-error and loading type are only stored here for callers to read. deliverResponse and
 * deliverError are empty and needCancelLast and notModifiedCacheEnable return false here, so a
 * subclass that overrides them receives the reply and changes those choices.
 */
package com.valsaro.minebex.netlibrary;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request: url, method, headers and a form (map), raw (bytes) or multipart (UPLOAD) body.
 * NetClient sends it and hands the reply to deliverResponse / deliverError once.
 */
public class NetRequest {

    public enum RequestType {
        GET, POST, PUT, DELETE, UPLOAD
    }

    public boolean useMsgPack = false;
    /**
     * Set by finish and read by isFinish; being public, it can also be written directly.
     */
    public boolean isFinished = false;

    private String requestUrl;
    private RequestType requestType = RequestType.GET;
    /**
     * Insertion order is kept, a later addHeader with the same name replaces the value, and null
     * names or values are dropped.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Map<String, Object> formBody;
    private byte[] rawBody;
    private String requestTag;
    private int requestCacheTime;
    private boolean cacheIfNetError;
    private int loadingType;

    public NetRequest url(String url) {
        requestUrl = url;
        return this;
    }

    public NetRequest type(RequestType type) {
        requestType = type;
        return this;
    }

    public NetRequest addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public NetRequest tag(String tag) {
        requestTag = tag;
        return this;
    }

    public NetRequest cacheTime(int seconds) {
        requestCacheTime = seconds;
        return this;
    }

    public NetRequest body(Map<String, Object> params) {
        formBody = params;
        return this;
    }

    public NetRequest body(byte[] data) {
        rawBody = data;
        return this;
    }

    /** 网络异常时使用缓存的响应 */
    public NetRequest loadCacheIfNetError() {
        cacheIfNetError = true;
        return this;
    }

    public boolean isLoadCacheIfNetError() {
        return cacheIfNetError;
    }

    public int getCacheTime() {
        return requestCacheTime;
    }

    public String getTag() {
        return requestTag;
    }

    /**
     * A Content-Type header is never sent as a header. It is kept aside and used only as the media
     * type of a raw body, so GET, form and multipart requests drop it.
     */
    public Request build() {
        Request.Builder builder = new Request.Builder();
        String contentType = null;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!"Content-Type".equalsIgnoreCase(header.getKey())) {
                builder.header(header.getKey(), header.getValue());
            } else {
                contentType = header.getValue();
            }
        }
        String url = requestUrl;
        if (requestType == RequestType.GET) {
            if (formBody != null && !formBody.isEmpty()) {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, Object> entry : formBody.entrySet()) {
                    // Each value goes through String.valueOf, so {page=2, q=null} adds
                    // "page=2&q=null" to the URL.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                url = urlBuilder.build().toString();
            }
            return builder.url(url).get().build();
        }
        RequestBody body;
        if (requestType == RequestType.UPLOAD) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (formBody != null) {
                for (Map.Entry<String, Object> entry : formBody.entrySet()) {
                    Object value = entry.getValue();
                    // File values become file parts named after the file with
                    // application/octet-stream; all other values become text parts.
                    if (value instanceof File) {
                        File file = (File) value;
                        multipart.addFormDataPart(entry.getKey(), file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    } else {
                        multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                    }
                }
            }
            body = multipart.build();
        } else if (rawBody != null) {
            body = RequestBody.create(MediaType.parse(contentType != null ? contentType
                    : "application/octet-stream"), rawBody);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (formBody != null) {
                for (Map.Entry<String, Object> entry : formBody.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = form.build();
        }
        // UPLOAD is not an HTTP method name, so it goes out as POST; the others use their enum
        // name.
        String method = requestType == RequestType.UPLOAD ? "POST" : requestType.name();
        return builder.url(url).method(method, body).build();
    }

    public boolean isFinish() {
        return isFinished;
    }

    public void finish() {
        isFinished = true;
    }

    public void deliverResponse(Response response, String body) {
    }

    public void deliverError(Exception error) {
    }

    public boolean needCancelLast() {
        return false;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(int type) {
        loadingType = type;
    }

    /**
     * Returns the simple name of the runtime class, so each subclass reports its own name.
     */
    public String getCallBackAnnotation() {
        return getClass().getSimpleName();
    }

    /** 服务端返回304时是否使用缓存 */
    public boolean notModifiedCacheEnable() {
        return false;
    }
}
