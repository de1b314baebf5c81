/*
 * OkHttp interceptor that measures wall-clock time around chain.proceed, logs the elapsed
 * milliseconds and the URL through the NET_LOG_TAG logger, and returns the response unchanged.
 */
package com.valsaro.minebex.net;

import com.valsaro.minebex.ApiConstants;
import com.minebex.log.EventLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return proceedTimed(chain, request);
    }

    private Response proceedTimed(Chain chain, Request request) throws IOException {
        // The timed span ends when proceed returns, before the caller reads the body. If proceed
        // throws, nothing is logged.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long end = System.currentTimeMillis();

        EventLogger.getLogger(ApiConstants.NET_LOG_TAG)
                .info("request response time:" + (end - start) + "ms; url:" + request.url());
        return response;
    }

}
