/*
 * Keeps process-wide share settings. init builds a ShareConfig from a builder and stores it in a
 * static slot, and getInstance returns it or throws NullPointerException if init was never called.
 * The constructor replaces null or empty builder values with empty strings, so the getters never
 * return null. Package name and app name are static, so every construction overwrites them for all
 * instances.
 */
package com.minebex.common.share.core;

import android.text.TextUtils;

public class ShareConfig {
    public static void init(ShareConfigBuilder configBuilder) {
        sInstance = configBuilder.build();
    }

    public static ShareConfig getInstance() {
        return ShareUtils.requireNonNull(sInstance, "ShareConfig was not initialized!");
    }

    private static ShareConfig sInstance = null;

    private final String appId;
    private final String appSecret;
    private final boolean debugMode;

    private static String packageName;
    private static String appName;

    /**
     * Runs only through ShareConfigBuilder.build, since the builder constructor is private and
     * builders come from newBuilder().
     */
    public ShareConfig(ShareConfigBuilder builder) {
        packageName = TextUtils.isEmpty(builder.packageName) ? "" : builder.packageName;
        appId = TextUtils.isEmpty(builder.appId) ? "" : builder.appId;
        appSecret = TextUtils.isEmpty(builder.appSecret) ? "" : builder.appSecret;
        appName = TextUtils.isEmpty(builder.appName) ? "" : builder.appName;
        debugMode = builder.debugMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static ShareConfigBuilder newBuilder() {
        return new ShareConfigBuilder();
    }

    public static class ShareConfigBuilder {
        /**
         * packageName, appId and appName have no setter and are filled by assigning these public
         * fields directly.
         */
        public String packageName;
        public String appId;
        public String appSecret;
        public String appName;
        public boolean debugMode;

        private ShareConfigBuilder() {
        }

        public ShareConfigBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public ShareConfigBuilder enableDebug() {
            this.debugMode = true;
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}
