/*
 * Builds a VIEW intent for a link, gated on a static scheme that setScheme must fill in first.
 */
package com.valsaro.minebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UriController {

    /**
     * While this is empty, buildIntent returns null for every link; the value is only checked for
     * emptiness.
     */
    public static String scheme = "";

    public static void setScheme(String scheme) {
        UriController.scheme = scheme;
    }

    /**
     * 根据地址生成 VIEW 跳转 Intent，地址或 scheme 为空时返回 null
     *
     * @param uri H5或其他链接地址
     */
    public static Intent buildIntent(String uri) {
        DebugLog.logDebug("UriController", "uri : " + uri);
        Intent jumpIntent = null;
        // Null or empty links also give null; a parse failure is printed and likewise gives null.
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(scheme)) {
            try {
                Uri intentUri = Uri.parse(uri);
                jumpIntent = new Intent(Intent.ACTION_VIEW, intentUri);
            } catch (Exception e) {
                jumpIntent = null;
                e.printStackTrace();
            }
        }
        return jumpIntent;
    }
}
