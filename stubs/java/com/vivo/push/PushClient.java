// Stand-in for the vivo push SDK's PushClient.
// There is no vivo push service here: isSupport answers false and every operation reports failure.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private static final int STATE_UNSUPPORTED = 101;

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * This does nothing here, while the SDK's initialize prepares the client for its push service.
     */
    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }
}
