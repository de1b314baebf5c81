package com.valsaro.minebex.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

    /** Closes the stream, ignoring null and any error on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Only IOException is caught. A RuntimeException from close still propagates.
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
