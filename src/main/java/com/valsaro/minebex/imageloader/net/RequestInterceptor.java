package com.valsaro.minebex.imageloader.net;

import com.valsaro.minebex.imageloader.cache.ImageCacheConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites an image request to the backup CDN host when host switching is on and the URL failed
 * on its own host before.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        ImageCacheConfig config = ImageCacheConfig.getInstance();
        // Any recorded failure counts, however old; the time is not compared. The lookup uses the
        // full original URL.
        if (config.isHostSwitchOpen() && FailureRecorder.getInstance().getFailureTime(url) != null) {
            String backup = config.backupHost(request.url().host());
            if (backup != null) {
                // Only the host changes; scheme, port, path and query stay.
                HttpUrl switched = request.url().newBuilder().host(backup).build();
                request = request.newBuilder().url(switched).build();
            }
        }
        return chain.proceed(request);
    }
}
