package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.RequestListener;

/**
 * RequestListener with empty callbacks; override the ones needed.
 */
public class SimpleListener<T> implements RequestListener<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Runs after either callback, so shared cleanup belongs here.
     */
    @Override
    public void onComplete() {
    }
}
