/*
 * Wraps one shared OkHttpClient. Setup runs init, then addInterceptor, then build; getInstance
 * builds lazily on first use. addRequest sends a call asynchronously and hands the outcome to a
 * RequestDispatcher bound to the main looper, while request runs it on the calling thread. Both
 * report start, response and failure to every registered listener. Successful GET bodies are kept
 * in memory by request tag and served again while fresh, or after a network failure when the
 * request allows it.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client: init, add interceptors, build once; then requests are sent
 * asynchronously (addRequest/send/enqueue, replies delivered on the main thread) or synchronously
 * (request/executeSync). Successful GET replies are kept by tag, for cacheTime seconds and as
 * fallback when the network fails.
 */
public class NetClient {

    /**
     * Changes here reach the client only through the next build().
     */
    private static OkHttpClient.Builder builder;
    private static OkHttpClient client;
    private static RequestDispatcher dispatcher;
    private static boolean debug;
    private static final NetClient INSTANCE = new NetClient();
    private static final List<ResponseListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Request tag to the last stored body; shared by all requests and threads.
     */
    private static final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();

    private static class CacheEntry {
        final String body;
        final long time;

        CacheEntry(String body, long time) {
            this.body = body;
            this.time = time;
        }
    }

    /**
     * A new builder replaces the old one, dropping interceptors and DNS set earlier, so call this
     * before addInterceptor.
     */
    public static void init(Context context) {
        builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
    }

    private static OkHttpClient.Builder builder() {
        if (builder == null) {
            init(null);
        }
        return builder;
    }

    /**
     * Interceptors added after build() do not reach the current client until build() runs again.
     */
    public static NetClient addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            builder().addInterceptor(interceptor);
        }
        return INSTANCE;
    }

    /**
     * Sets the DNS resolver; a later call replaces the earlier one.
     */
    public static NetClient addInterceptor(Dns dns) {
        if (dns != null) {
            builder().dns(dns);
        }
        return INSTANCE;
    }

    /**
     * A rebuilt client replaces the old one; calls already made keep the old client.
     */
    public static synchronized void build() {
        client = builder().build();
    }

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            build();
        }
        return client;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void addListener(ResponseListener listener) {
        listeners.add(listener);
    }

    /**
     * Created once, so all replies are posted to the main thread.
     */
    private static synchronized RequestDispatcher dispatcher() {
        if (dispatcher == null) {
            dispatcher = new RequestDispatcher(new Handler(Looper.getMainLooper()));
        }
        return dispatcher;
    }

    public static void addRequest(final NetRequest request) {
        final Request httpRequest;
        try {
            // A request that cannot be built never reaches the network; its exception goes
            // straight to the dispatcher.
            httpRequest = request.build();
        } catch (Exception e) {
            dispatcher().deliver(request, e);
            return;
        }
        // With netError false, only a fresh entry (age under cacheTime) short-circuits the call.
        Response cached = cachedResponse(request, httpRequest, false);
        if (cached != null) {
            dispatcher().deliver(request, cached);
            return;
        }
        notifyStart(httpRequest);
        getInstance().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(httpRequest, e);
                // On a network failure a stale entry is still used when the request sets
                // isLoadCacheIfNetError.
                Response fallback = cachedResponse(request, httpRequest, true);
                if (fallback != null) {
                    dispatcher().deliver(request, fallback);
                } else {
                    dispatcher().deliver(request, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                notifyResponse(httpRequest, response);
                // Non-2xx replies are closed without being read and turned into an error carrying
                // the status code, so they are never cached.
                if (response.isSuccessful()) {
                    // store may read the body, so the dispatcher gets the response it returns, not
                    // the original.
                    dispatcher().deliver(request, store(request, response));
                } else {
                    response.close();
                    dispatcher().deliver(request, new ErrorTipException("网络请求失败(" + response.code() + ")"));
                }
            }
        });
    }

    public static void send(NetRequest request) {
        addRequest(request);
    }

    public static void enqueue(NetRequest request) {
        addRequest(request);
    }

    /**
     * On the main thread the request is queued (the reply goes to its listener) and null is
     * returned; on other threads it runs now and the response is returned.
     */
    public static Response execute(NetRequest request) {
        // On the main thread this returns null; callers must then wait for the listener.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addRequest(request);
            return null;
        }
        return request(request);
    }

    public static Response executeSync(NetRequest request) {
        return request(request);
    }

    /**
     * Runs on the caller's thread and returns even a non-2xx response as is, without storing it in
     * the cache.
     */
    public static Response request(NetRequest request) {
        Request httpRequest = null;
        try {
            httpRequest = request.build();
            notifyStart(httpRequest);
            Response response = getInstance().newCall(httpRequest).execute();
            notifyResponse(httpRequest, response);
            return response;
        } catch (IOException e) {
            notifyFailure(httpRequest, e);
            // If build failed, httpRequest is null and cachedResponse returns null.
            return cachedResponse(request, httpRequest, true);
        }
    }

    /**
     * Caches only GET replies of tagged requests that use the cache, either by a positive
     * cacheTime or by isLoadCacheIfNetError; all others pass through untouched.
     */
    private static Response store(NetRequest request, Response response) {
        String key = request.getTag();
        if (key == null || !"GET".equals(response.request().method())
                || (request.getCacheTime() <= 0 && !request.isLoadCacheIfNetError())) {
            return response;
        }
        try {
            ResponseBody body = response.body();
            MediaType type = body.contentType();
            // Reading the bytes uses up the body, so a new body made from the same bytes is put on
            // a copy of the response.
            byte[] bytes = body.bytes();
            // Keyed by tag alone: two different GETs sharing a tag overwrite each other. The body
            // is decoded as UTF-8 whatever its content type.
            cache.put(key, new CacheEntry(new String(bytes, "UTF-8"), System.currentTimeMillis()));
            return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
        } catch (IOException e) {
            return response;
        }
    }

    private static Response cachedResponse(NetRequest request, Request httpRequest, boolean netError) {
        String key = request.getTag();
        CacheEntry entry = key != null ? cache.get(key) : null;
        if (entry == null || httpRequest == null) {
            return null;
        }
        // With cacheTime 60, an entry stored 30 s ago is fresh (30000 < 60000); one stored 90 s
        // ago is not.
        boolean fresh = request.getCacheTime() > 0
                && System.currentTimeMillis() - entry.time < request.getCacheTime() * 1000L;
        if (!fresh && !(netError && request.isLoadCacheIfNetError())) {
            return null;
        }
        // The stored body comes back as a synthetic 200 with a JSON content type; headers of the
        // original reply are not kept.
        return new Response.Builder().request(httpRequest).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), entry.body))
                .build();
    }

    private static void notifyStart(Request request) {
        for (ResponseListener listener : listeners) {
            listener.onStart(request);
        }
    }

    private static void notifyFailure(Request request, IOException e) {
        for (ResponseListener listener : listeners) {
            listener.onFailure(request, e);
        }
    }

    private static void notifyResponse(Request request, Response response) {
        for (ResponseListener listener : listeners) {
            listener.onResponse(request, response);
        }
    }
}
