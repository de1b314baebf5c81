// Stand-in for Glide 4's GlideBuilder (a(factory)=setDiskCache).
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public final class GlideBuilder {
    RequestOptions defaultRequestOptions = new RequestOptions();
    int logLevel = android.util.Log.INFO;
    com.bumptech.glide.load.engine.a.f diskCacheFactory;

    public GlideBuilder setDefaultRequestOptions(RequestOptions options) {
        defaultRequestOptions = options;
        return this;
    }

    public GlideBuilder setLogLevel(int level) {
        logLevel = level;
        return this;
    }

    public GlideBuilder a(com.bumptech.glide.load.engine.a.f factory) {
        diskCacheFactory = factory;
        return this;
    }
}
