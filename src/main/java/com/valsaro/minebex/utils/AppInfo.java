/*
 * Exposes the build channel and version code held as constants in ApiConstants.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.ApiConstants;

public final class AppInfo {

    public static String getChannel() {
        return ApiConstants.CHANNEL;
    }

    public static int getVersionCode() {
        return ApiConstants.VERSION_CODE;
    }
}
