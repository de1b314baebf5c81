// Stand-in for Glide 4's InternalCacheDiskCacheFactory (com.bumptech.glide.load.engine.cache).
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

public class InternalCacheDiskCacheFactory {
    public final Context context;
    public final String name;
    public final long size;

    public InternalCacheDiskCacheFactory(Context context, String name, long size) {
        // Only stores the values; no cache is built.
        this.context = context;
        this.name = name;
        this.size = size;
    }
}
