// Stand-in for the OPPO (ColorOS) push SDK's PushManager (obfuscated as a_2): c()=getInstance,
// a(ctx)=isSupportPush, a(ctx, key, secret, cb)=register, e()=unRegister, a(list)=setAliases,
// b(alias)=unsetAlias, c(list)=setTags. There is no OPPO push service here: isSupportPush answers false.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.d.c;

import java.util.List;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private c callback;

    public static a_2 c() {
        return INSTANCE;
    }

    public static boolean a(Context context) {
        return false;
    }

    public void a(Context context, String appKey, String appSecret, c callback) {
        this.callback = callback;
        callback.a(-1, (String) null);
    }

    public void e() {
        if (callback != null) {
            callback.a(0);
        }
    }

    public void a(List<String> aliases) {
    }

    public void b(String alias) {
    }

    public void c(List<String> tags) {
    }
}
