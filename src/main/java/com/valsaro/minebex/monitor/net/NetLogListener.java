/*
 * Logs the URL and header names when a request starts and the status code when it succeeds, both
 * at info level under "NetInfo". URLs ending in ".gif" are skipped on both paths, which includes
 * the report upload URL in ReporterFactory. Failures are logged at error level with no URL filter.
 */
package com.valsaro.minebex.monitor.net;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.netlibrary.ResponseListener;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class NetLogListener implements ResponseListener {
    @Override
    public void onStart(Request request) {
        if (request != null && request.url() != null) {
            if (!request.url().toString().endsWith(".gif")) {
                // Only header names are logged, not their values.
                EventLogger.with("NetInfo").info("xlog request url:" + request.url() + "; header:" + request.headers().names());
            }
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (request != null && request.url() != null) {
            if (!request.url().toString().endsWith(".gif")) {
                EventLogger.with("NetInfo").info("xlog response success code:" + response.code() + "; url:" + request.url());
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        EventLogger.with("NetInfo").error("xlog response failure url:" + request.url() + "; excepiton:" + e.toString());
    }
}
