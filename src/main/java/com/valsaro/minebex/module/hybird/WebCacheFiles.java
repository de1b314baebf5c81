/*
 * Deletes the files of downloaded web offline packs from the app's webcache directory. The pack
 * record it works from is stored as JSON under "web_cache_loaded1" in the "hyybird_utils"
 * preferences, the same key that WebCacheUtils.saveDownloadData writes. cleanUpCache loads that
 * record and deletes every file it lists. deleteObsoleteFiles works the other way: it scans the
 * top level of the directory and deletes anything no required pack still points into. Paths in a
 * pack's file map are relative to the cache directory and are joined to it before any delete, and
 * resetDownloadRecord replaces the stored record with an empty model.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebCacheFiles {
    /**
     * Preferences handle, cached on the first getPreferences call; later calls ignore their
     * Context argument.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("hyybird_utils",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }
    //缓存文件路径
    private static File getWebCacheDir() {
        // Returns null rather than a File when the directory is missing and mkdirs fails; the
        // callers in this class check for null before using the path.
        File file = StorageUtils.getSubDir(AppContext.getAppContext(), "webcache");

        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        return file;
    }

    private static String getWebCacheDirPath() {
        return getWebCacheDir() == null ? "" : getWebCacheDir().getAbsolutePath();
    }

    private static String buildCachePath(String path) {
        StringBuilder builder = new StringBuilder();
        builder.append(getWebCacheDirPath()).append(File.separator).append(path);
        return builder.toString();
    }

    public static void cleanUpCache() {
        DownLoadUrlModel loadUrlModel = loadDownloadRecord();
        deleteFiles(loadUrlModel);
    }

    /**
     * 删除指定配置文件中文件列表中目录下的所有文件
     */
    public static void deleteFiles(DownLoadUrlModel downLoadUrlModel) {
        // Returns without touching the model when no pack is recorded; below, packs with a null or
        // empty file map are skipped.
        if (downLoadUrlModel.mDownPack.isEmpty())
            return;

        Set<Map.Entry<String, DownLoadDataModel>> entries = downLoadUrlModel.mDownPack.entrySet();
        DownLoadDataModel urlDataModel;
        Set<Map.Entry<String, String>> filesMap;
        String filePath;
        for (Map.Entry<String, DownLoadDataModel> entry : entries) {
            urlDataModel = entry.getValue();
            if (urlDataModel != null && urlDataModel.mFilesMap != null && !urlDataModel.mFilesMap.isEmpty()) {
                filesMap = urlDataModel.mFilesMap.entrySet();
                for (Map.Entry<String, String> file : filesMap) {
                    filePath = file.getValue();
                    // File-map values are relative to webcache, so "packA/index.html" becomes
                    // "<webcache>/packA/index.html".
                    filePath = buildCachePath(filePath);
                    FileDeleter.delete(filePath);

                    DebugLog.logError("hyybird_utils", "delete ：" + filePath);
                }
            }
        }
        // Only this in-memory model is emptied; the stored record stays as it is until
        // resetDownloadRecord writes an empty one.
        downLoadUrlModel.mDownPack = new HashMap<>();
    }

    /**
     * 删除 webcache 下过期的配置
     * @param requirePacks 需要的资源包列表
     */
    public static void deleteObsoleteFiles(List<DownLoadDataModel> requirePacks) {
        //requirePacks -> requireFiles
        ArrayList<String> listPathLocal = listCachedFiles(); //webcache 下文件路径
        // Collects the absolute paths of every file that any required pack lists. An empty
        // requirePacks leaves this list empty, so every top-level entry is deleted below.
        ArrayList<String> require = new ArrayList<>();
        if (CollectionUtils.isEmpty(listPathLocal))
            return;

        DownLoadUrlModel urlModel = new DownLoadUrlModel();

        for (DownLoadDataModel model : requirePacks) {
            if (model.mFilesMap == null || model.mFilesMap.isEmpty()) {
                continue;
            }

            Set<Map.Entry<String, String>> entries = model.mFilesMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                require.add(buildCachePath(entry.getValue()));
            }

            String key = model.mRequestUrl;
            urlModel.mDownPack.put(key, model);
        }

        //如果本地文件在所需文件列表中,则保留,否则删除
        for (String path:listPathLocal) {
            // Compares absolute paths; a top-level directory holding a required pack file is kept.
            boolean keep = require.contains(path);
            for (String req : require) {
                // Appending the separator makes a directory match only its own children. With the
                // required file "<webcache>/packA/a.js", the local entry "<webcache>/packA" is
                // kept, but "<webcache>/pack" is not, because "<webcache>/pack/" is not a prefix.
                if (req.startsWith(path + File.separator)) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                FileDeleter.delete(path);
            }
        }
    }

    public static ArrayList<String> listCachedFiles() {
        // Lists only the direct children of webcache, files and directories alike, as absolute
        // paths, so nested files in a kept directory are never examined; an unavailable or empty
        // directory yields an empty list.
        File dirFile = getWebCacheDir();
        ArrayList<String> listPath = new ArrayList<>();
        if (getWebCacheDir() != null) {
            File[] childFiles = dirFile.listFiles();
            if (childFiles != null && childFiles.length != 0) {
                for (File file : childFiles) {
                    listPath.add(file.getAbsolutePath());
                }
            }
        }
        return listPath;
    }

    /**
     * 获取已加载成功的资源包列表
     * @return 资源包列表
     */
    public static DownLoadUrlModel loadDownloadRecord() {
        SharedPreferences mPrefs = getPreferences(AppContext.getAppContext());
        String loadedStr = mPrefs.getString("web_cache_loaded1", null);
        // A missing key passes null to fromJsonSafe, and a null result becomes a fresh empty
        // model, so this method never returns null.
        DownLoadUrlModel downLoadUrlModel = GsonUtil.fromJsonSafe(loadedStr, DownLoadUrlModel.class);
        return downLoadUrlModel == null ? new DownLoadUrlModel() : downLoadUrlModel;
    }

    public static void resetDownloadRecord() {
        SharedPreferences prefs = getPreferences(AppContext.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the JSON of an empty DownLoadUrlModel instead of removing the key; apply writes
        // it asynchronously.
        String loadedStr = new DownLoadUrlModel().toJsonString();
        editor.putString("web_cache_loaded1", loadedStr);
        editor.apply();
    }
}
