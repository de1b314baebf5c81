package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.text.TextUtils;

/**
 * Any URL a page of the app links to: opened through UrlRouter (routes, known handlers, ads
 * targets).
 */
public class MinebexUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        // Claims every non-empty URL, whatever its scheme.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean handle(String url, Context context) {
        // The result is the router's own answer.
        return UrlRouter.getInstance().openUrl(url, context);
    }
}
