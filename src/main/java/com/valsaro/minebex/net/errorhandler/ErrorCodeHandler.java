package com.valsaro.minebex.net.errorhandler;

import android.content.Context;

import com.valsaro.minebex.net.CodeData;

/**
 * Handles gateway replies carrying one error code; returns true when the error is dealt with.
 */
public interface ErrorCodeHandler {

    /**
     * The single err_code this handler is for.
     */
    String getCode();

    boolean handle(CodeData data, Context context);
}
