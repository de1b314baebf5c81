/*
 * Callback pair through which a request receives either its response together with the
 * already-read body text, or an error.
 */
package com.valsaro.minebex.netlibrary;

import okhttp3.Response;

public interface DeliveryCallback {

    void deliverResponse(Response response, String body);

    void deliverError(Exception error);
}
