/*
 * Closes a Closeable without throwing: a null argument is skipped, and an IOException from close
 * is swallowed.
 */
package com.valsaro.im.xmppsdk.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
