/*
 * Claims URLs whose scheme is none of the listed web, file, script, phone or app schemes and opens
 * them with an ACTION_VIEW intent, returning false when no activity resolves it or starting fails.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ApiConstants;

/**
 * URLs of other apps (a scheme that is not web, file or the app's own): handed to the app that
 * owns the scheme, when one is installed.
 */
public class ExternalUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Lower-cased first, so "HTTPS" is refused like "https"; "mailto:" yields "mailto" and is
        // accepted.
        scheme = scheme.toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("javascript") && !scheme.equals("about") && !scheme.equals("tel")
                && !scheme.equals("minebex") && !scheme.equals(ApiConstants.SCHEME);
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A new task is required when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids a start with no receiver; the catch still covers
        // an activity that goes away in between.
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
