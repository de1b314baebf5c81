/*
 * Configures Glide for the whole app. applyOptions sets the default decode format, log level, view
 * tag id and a sized disk cache before Glide is built. registerComponents then replaces the
 * GlideUrl-to-InputStream loader with the OkHttp factory, so network image loads go through its
 * shared client and HttpDns resolver.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.R;

import java.io.InputStream;

/**
 * 使用OkHttp个性化配置Glide
 */

public class OkHttpAppGlideModule extends AppGlideModule {

    /**
     * 250 * 1024 * 1024 = 262,144,000 bytes (250 MiB), the cap handed to the internal-cache disk
     * cache in the "glide" directory.
     */
    private int diskCacheSize = 250 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // lock() freezes these defaults, so they cannot be modified in place and requests must
        // work on copies.
        builder.setDefaultRequestOptions(
                new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).lock()
        );

        if (ImageLoader.debugMode) {
            builder.setLogLevel(Log.ERROR);
        }

        // set the tag id used by view targets
        ViewTarget.setTagId(R.id.glide_view_target_id);

        // Custom disk cache size
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading modules declared in the manifest, so only this
        // module's settings apply.
        return false;
    }
    
}
