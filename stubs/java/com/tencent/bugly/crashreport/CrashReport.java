// Stand-in for Tencent Bugly's CrashReport: no crash server here, so reports only go to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static boolean initialized;

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            this.appChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            this.appVersion = version;
            return this;
        }
    }

    /**
     * Only sets a flag here, whereas Bugly's own call installs its crash handler and starts
     * uploading reports.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        initialized = true;
    }

    public static void setUserId(String userId) {
    }

    public static void postCatchedException(Throwable e) {
        Log.w("CrashReport", "caught exception", e);
    }
}
