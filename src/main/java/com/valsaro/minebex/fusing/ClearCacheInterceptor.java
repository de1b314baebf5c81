/*
 * Fusing step that resets local state. It removes the config preferences file, resumes image
 * loading, and deletes the network and web caches. Last, it clears the fusing flag preferences
 * that FusingManager uses for its crash counter and crash times.
 */
package com.valsaro.minebex.fusing;

import android.util.Log;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.FileUtils;

/**
 * 功能说明：缓存清理拦截器
 */
public class ClearCacheInterceptor implements FusingInterceptor{
    @Override
    public void intercept() {
        Log.i(FusingManager.TAG, "handle fusing ----------------------");

        // 清理config
        FileUtils.clearSharedPrefsFile(AppContext.getContext(), "com.valsaro.minebex.config.HBConfigManager.config.xml");

        // 放开图片请求
        ImageLoader.resumeRequests(AppContext.getContext());

        // 清理网络缓存
        FileUtils.clearExternalCacheFile(AppContext.getContext(), "/okhttp");

        // 清理webcache
        clearWebCache();

        // 清理熔断标记
        FileUtils.clearSharedPrefsFile(AppContext.getContext(), "com.valsaro.minebex.fusing.fusing_flag.xml");
    }

    // 清理webcache
    private void clearWebCache() {
        FileUtils.clearSharedPrefsFile(AppContext.getContext(), "hyybird_utils.xml");

        // The web cache path is built under the app's private data directory from the package name
        // and passed to FileDeleter.deleteDirectory.
        String webcachePath = "/data/data/" + AppContext.getContext().getPackageName() + "/webcache";
        FileDeleter.deleteDirectory(webcachePath);
    }
}
