/*
 * OkHttp interceptor that rewrites each request URL through HttpsGate.turn before proceeding. In
 * the isDebugOrAndroid case it first replaces the Cookie header with an empty value. Failures
 * while proceeding are logged under the NetInfo tag and rethrown unchanged.
 */
package com.valsaro.minebex.net;

import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.minebex.log.EventLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsGateInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        if (DeviceInfoUtils.isDebugOrAndroid()) {
            // header() replaces any existing Cookie values rather than adding another one.
            originRequest = originRequest.newBuilder().header("Cookie", "").build();
        }

        Request.Builder requestBuilder = originRequest.newBuilder();
        requestBuilder.url(HttpsGate.turn(originRequest.url().toString()));
        Request newRequest = requestBuilder.build();
        Response response = null;
        try {
            response = chain.proceed(newRequest);
        } catch (Throwable throwable) {
            EventLogger.getLogger("NetInfo").error(throwable.toString());
            throw throwable;
        }
        // Falls back to sending the unrewritten request only when proceed returned null.
        return response == null ? chain.proceed(originRequest) : response;
    }
}
