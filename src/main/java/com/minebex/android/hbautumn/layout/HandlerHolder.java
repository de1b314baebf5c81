/*
 * Keeps one static Navigator and forwards URL opens to it; until setHandler is called, handle does
 * nothing.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;

public final class HandlerHolder {

    private static Navigator handler;

    public static void setHandler(Navigator handler) {
        HandlerHolder.handler = handler;
    }

    public static void handle(Context context, String url) {
        if (handler != null) {
            handler.openUrl(context, url);
        }
    }

}
