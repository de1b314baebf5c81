/*
 * Glide fetcher that downloads a GlideUrl with OkHttp. loadData builds a request carrying the
 * URL's headers and enqueues it asynchronously. On OkHttp's callback thread it passes Glide either
 * the body stream, wrapped in ContentLengthInputStream, or an error. Before reporting a failure,
 * it records the time and any cached IP with FailureRecorder. The stream and responseBody fields
 * link onResponse to cleanup, which closes what onResponse stored, so cleanup is meant to run
 * after the callback has delivered.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.valsaro.minebex.imageloader.Analytics;
import com.valsaro.minebex.imageloader.net.FailureRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * {@link DataFetcher}的OkHttp实现。
 */
@Deprecated
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "OkHttpFetcher";
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    /**
     * Both fields are set on the OkHttp callback thread and closed in cleanup(); they stay null
     * until a response arrives.
     */
    InputStream stream;
    ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
        final Request request;
        // toStringUrl gives the URL string sent to OkHttp.
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // Every header from the GlideUrl is copied; addHeader appends rather than replaces, so
        // duplicate names are all sent.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(),headerEntry.getValue());
        }
        request=requestBuilder.build();
        // enqueue returns at once; onFailure and onResponse run later on OkHttp's dispatcher
        // thread, not the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    String url = "";
                    String hostIP = "";
                    if(request != null && request.url() != null){
                        url = request.url().toString();
                        hostIP = HttpDnsResolver.cachedIp(url);
                    }

                    if (com.bumptech.glide.f.e.a(TAG, Log.WARN)) {
                           com.bumptech.glide.f.e.d(TAG,"img load failure url:"+ glideUrl+ "; ip:"+hostIP + "; e:" + e.toString());
                    }

                    // A failure is recorded only when a URL is known and Analytics reports the
                    // network as available, so failures while offline are not counted.
                    if(!TextUtils.isEmpty(url) && Analytics.isNetworkAvailable(Analytics.getContext())){
                        FailureRecorder.getInstance().recordFailureTime(url, System.currentTimeMillis());
                        // The IP is recorded only when the resolver had cached a non-empty one for
                        // the lookup key.
                        if(!TextUtils.isEmpty(hostIP)){
                            FailureRecorder.getInstance().recordFailureIp(url, hostIP);
                        }
                    }

                } catch (Exception e1) {
                    com.bumptech.glide.f.e.d(TAG,e1.toString());
                }

                // Glide receives the original network IOException, not any bookkeeping error.
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is stored before the status check, so cleanup closes it on both the
                // success and the error branch.
                responseBody = response.body();
                if (response.isSuccessful()) {
                    // OkHttp reports -1 when the server sends no length; the value is passed to
                    // ContentLengthInputStream as given.
                    long contentLength = responseBody.contentLength();
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    callback.onDataReady(stream);
                } else {
                    // OkHttp counts codes 200 to 299 as success; any other code, for example 404,
                    // becomes an HttpException carrying the status message and code.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // The wrapped stream is closed first, ignoring IO errors, and the body is closed after it
        // whether or not that succeeded.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // Tells Glide the bytes came from the network, which its cache logic uses when deciding
        // what to store.
        return DataSource.REMOTE;
    }

}
