/*
 * Uses the flag-taking Html.fromHtml on Android N and above and the one-argument form below it,
 * where flags are ignored. A null input becomes an empty string.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml on every API level.
 */
public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        return fromHtml(html, 0);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html, int flags) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, flags);
        }
        return Html.fromHtml(html);
    }
}
