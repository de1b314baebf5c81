// Stand-in for Square's duktape-android DuktapeException: a script failed.
package com.squareup.duktape;

public class DuktapeException extends RuntimeException {
    public DuktapeException(String message) {
        super(message);
    }
}
