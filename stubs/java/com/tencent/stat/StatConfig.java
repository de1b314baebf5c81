// Stand-in for Tencent MTA's StatConfig.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    private static String installChannel = "";

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }
}
