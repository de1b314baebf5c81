package com.valsaro.minebex.util;

/**
 * Receives an error code and message from a render or snapshot step.
 */
public interface ErrorReport {

    /**
     * Called once per failure. The code identifies the error and msg describes it.
     */
    void report(int errorCode, String msg);
}
