package com.valsaro.minebex.weex.okhttp;

/**
 * Progress of a response body read: bytes so far, total length (-1 if unknown), and whether the
 * stream has ended.
 */
public interface ResponseListener {
    /**
     * total can be -1, so check it before computing a percentage.
     */
    void onResponse(long consumed, long total, boolean done);
}
