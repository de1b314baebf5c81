// Stand-in for Glide 4's obfuscated InternalCacheDiskCacheFactory (com.bumptech.glide.load.engine.a.f).
package com.bumptech.glide.load.engine.a;

import android.content.Context;

public class f {
    public final Context context;
    public final String name;
    public final long size;

    public f(Context context, String name, long size) {
        this.context = context;
        this.name = name;
        this.size = size;
    }
}
