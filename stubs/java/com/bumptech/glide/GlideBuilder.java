// Stand-in for Glide 4's GlideBuilder.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.RequestOptions;

public final class GlideBuilder {
    RequestOptions defaultRequestOptions = new RequestOptions();
    int logLevel = android.util.Log.INFO;
    InternalCacheDiskCacheFactory diskCacheFactory;

    public GlideBuilder setDefaultRequestOptions(RequestOptions options) {
        defaultRequestOptions = options;
        return this;
    }

    public GlideBuilder setLogLevel(int level) {
        // Any level is stored; Glide throws for a level outside VERBOSE to ERROR.
        logLevel = level;
        return this;
    }

    public GlideBuilder setDiskCache(InternalCacheDiskCacheFactory factory) {
        diskCacheFactory = factory;
        return this;
    }
}
