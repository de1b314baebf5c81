/*
 * Keeps one UTF-8 file inside a mineCache folder under the app's external cache directory.
 * writeCache replaces the file's content, and readCache returns the whole content. Exceptions are
 * printed rather than thrown, so a failed read returns null, which MineDataLoader treats as a
 * cache miss.
 */
package com.valsaro.xdian.member.home.cache;

import com.valsaro.minebex.AppContext;

import java.io.File;

import okhttp3.internal.io.FileSystem;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 我的Tab页本地缓存工具类
 *
 */
public class MineFileCache {

    /**
     * There is one fixed file, so each save replaces the previous one.
     */
    private static final String CACHE_FILE_NAME = "mine_cache_1_0";

    //保存我的Tab页内容到文件缓存
    public static void writeCache(String content) {
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(new File(getCacheDir() + File.separator + CACHE_FILE_NAME)));
            // Okio.sink opens the file without appending, so any earlier content is overwritten.
            sink.writeUtf8(content).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //从文件缓存获取内容
    public static String readCache() {
        String data = null;
        try {
            File file = new File(getCacheDir() + File.separator + CACHE_FILE_NAME);
            BufferedSource source = Okio.buffer(FileSystem.SYSTEM.source(file));
            // Reads the entire file as one UTF-8 string.
            data = source.readUtf8();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static String getCacheDir() {
        String cacheDir = null;
        // getExternalCacheDir can return null when external storage is unavailable.
        File dir = AppContext.get().getExternalCacheDir();
        if (dir != null) {
            if (dir.exists()) {
                File testDir = new File(dir, "mineCache");
                // Creates the folder if needed; when it already exists this has no effect.
                testDir.mkdirs();
                cacheDir = testDir.getAbsolutePath();
            }
        }
        // Returns null when the external cache directory is missing.
        return cacheDir;
    }
}
