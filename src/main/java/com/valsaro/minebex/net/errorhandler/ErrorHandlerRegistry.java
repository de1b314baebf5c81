/*
 * Maps error codes to ErrorCodeHandler instances and routes an API error to the handler registered
 * for its err_code. handle can only return true after register has run, since the plain HashMap is
 * created lazily on the first registration.
 */
package com.valsaro.minebex.net.errorhandler;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.utils.GsonUtil;

import java.util.HashMap;

public class ErrorHandlerRegistry {

    static HashMap<String, ErrorCodeHandler> handlers;

    public static void register(ErrorCodeHandler handler) {
        if (handlers == null) {
            handlers = new HashMap<>();
        }

        // A second handler with the same code replaces the first.
        handlers.put(handler.getCode(), handler);
    }

    /**
     * Returns false when there are no handlers, when context or error is null, when content is
     * empty or fails to parse as CodeData, or when the code is unregistered. Otherwise it returns
     * the handler's own result.
     */
    public static boolean handle(String content, ApiError error, Context context) {
        if (handlers == null || handlers.isEmpty()) return false;

        if (context == null || error == null) return false;

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        CodeData data = GsonUtil.fromJsonSafe(content, CodeData.class);
        if (data == null) {
            return false;

        }
        if (handlers.containsKey(error.err_code)) {
            return handlers.get(error.err_code).handle(data, context);
        }
        return false;
    }
}
