package com.valsaro.minebex.net;

/**
 * A RequestListener that also gets the raw response text after onSuccess.
 */
public interface ResponseListener<T> extends RequestListener<T> {

    /**
     * Gets the unparsed reply text after onSuccess has run.
     */
    void onRawResponse(String response);
}
