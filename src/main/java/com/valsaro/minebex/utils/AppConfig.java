package com.valsaro.minebex.utils;

import com.valsaro.minebex.ApiConstants;

/**
 * Build switches read by logging and analytics.
 */
public class AppConfig {

    /**
     * These are read once, when AppConfig loads.
     */
    public static String appTag = ApiConstants.appTag;

    public static boolean isDebug = ApiConstants.isDebugBuild;

    public static boolean useTestServer = ApiConstants.isTestEnv;
}
