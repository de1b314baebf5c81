/*
 * Listener for the stages of an OkHttp request: its start, a failure with an IOException, and the
 * arrival of a response.
 */
package com.valsaro.minebex.netlibrary;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface ResponseListener {

    void onStart(Request request);

    void onFailure(Request request, IOException e);

    void onResponse(Request request, Response response);
}
