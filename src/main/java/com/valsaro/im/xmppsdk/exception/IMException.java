package com.valsaro.im.xmppsdk.exception;

/** A message the SDK could not read (bad XML, unknown sender or type). */
public class IMException extends Exception {
    /**
     * Checked, so every parse caller must handle an unreadable message.
     */
    public IMException(String message) {
        super(message);
    }
}
