// Stand-in for the class Glide's annotation processor generates for the app: it hands on to the
// app's AppGlideModule (OkHttpAppGlideModule).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;
import com.valsaro.minebex.imageloader.okhttp.OkHttpAppGlideModule;

final class GeneratedAppGlideModuleImpl extends AppGlideModule {
    private final OkHttpAppGlideModule appGlideModule = new OkHttpAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // This stub always returns false, where the generated class returns the app module's own
        // isManifestParsingEnabled().
        return false;
    }
}
