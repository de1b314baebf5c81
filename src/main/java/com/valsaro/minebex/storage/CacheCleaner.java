package com.valsaro.minebex.storage;

import android.content.Context;

import com.valsaro.minebex.cache.FileDeleter;

import java.io.File;

/**
 * Drops the caches a new app version must not reuse (web cache, app cache dir).
 */
public class CacheCleaner {

    public static void clearCacheOnUpgrade(Context context, boolean clearWebCache) {
        // A null context does nothing.
        if (context == null) {
            return;
        }
        // Empties the cache dir's contents.
        FileDeleter.clearDir(context.getCacheDir());
        if (clearWebCache) {
            // "webcache" sits next to files/, in the app's data directory.
            FileDeleter.deleteDirectory(new File(context.getFilesDir().getParentFile(), "webcache").getAbsolutePath());
        }
    }
}
