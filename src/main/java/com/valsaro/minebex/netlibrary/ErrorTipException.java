package com.valsaro.minebex.netlibrary;

/**
 * An error whose message is meant to be shown to the user.
 */
public class ErrorTipException extends Exception {

    public ErrorTipException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause for logs while the message stays user-facing.
     */
    public ErrorTipException(String message, Throwable cause) {
        super(message, cause);
    }
}
