// Stand-in for the vivo push SDK's PushClient (obfuscated as c_2): a(ctx)=getInstance, a()=initialize,
// b()=isSupport, a/b(listener)=turnOn/OffPush, a/b(alias, l)=bind/unBindAlias, c(tag, l)=setTopic.
// There is no vivo push service here: isSupport answers false and every operation reports failure.
package com.vivo.push;

import android.content.Context;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private static final int STATE_UNSUPPORTED = 101;

    public static c_2 a(Context context) {
        return INSTANCE;
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }

    public void a(a_2 listener) {
        listener.a(STATE_UNSUPPORTED);
    }

    public void b(a_2 listener) {
        listener.a(STATE_UNSUPPORTED);
    }

    public void a(String alias, a_2 listener) {
        listener.a(STATE_UNSUPPORTED);
    }

    public void b(String alias, a_2 listener) {
        listener.a(STATE_UNSUPPORTED);
    }

    public void c(String topic, a_2 listener) {
        listener.a(STATE_UNSUPPORTED);
    }
}
