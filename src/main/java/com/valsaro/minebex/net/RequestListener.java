package com.valsaro.minebex.net;

/**
 * Result callbacks of a BaseApiRequest, delivered on the main thread; onComplete follows either.
 */
public interface RequestListener<T> {

    void onSuccess(T data);

    void onError(Exception e);

    /**
     * Runs after onSuccess or onError, so shared cleanup belongs here.
     */
    void onComplete();
}
