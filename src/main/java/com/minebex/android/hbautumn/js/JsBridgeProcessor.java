/*
 * Handles bridge messages from script using the engine, and is told of context changes.
 */
package com.minebex.android.hbautumn.js;

import android.content.Context;

import com.squareup.duktape.Duktape;

public interface JsBridgeProcessor {
    void onMessage(Context activity, String str, Duktape duktape);

    void onContextChanged(Context activity);
}
