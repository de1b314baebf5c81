// Stand-in for the Getui push SDK's PushManager: no push service here, so calls only record state.
package com.igexin.sdk;

import android.content.Context;

/**
 * Unlike Getui, no service starts: initialize and stopService only flip the flag isPushTurnedOn
 * returns.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean started;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        started = true;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    public void stopService(Context context) {
        started = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return started;
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return true;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }
}
