// Stand-in for the OPPO (ColorOS) push SDK's PushManager.
// There is no OPPO push service here: isSupportPush answers false.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        // Calls back at once with code -1 and a null id before register returns; the SDK reports
        // its result later.
        this.callback = callback;
        callback.onRegister(-1, null);
    }

    public void unRegister() {
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }

    public void setAliases(List<String> aliases) {
    }

    public void unsetAlias(String alias) {
    }

    public void setTags(List<String> tags) {
    }
}
