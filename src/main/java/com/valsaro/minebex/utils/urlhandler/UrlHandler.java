package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;

/**
 * One kind of URL the app knows how to open.
 */
public abstract class UrlHandler {

    /**
     * Decides from the URL alone; no context is available here.
     */
    public abstract boolean canHandle(String url);

    /** Opens the URL; false when it could not be opened after all. */
    public abstract boolean handle(String url, Context context);
}
