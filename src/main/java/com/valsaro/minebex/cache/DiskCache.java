/*
 * Stores cached JSON text as files named by the MD5 of a cache key, in
 * Android/data/<package>/files/Caches on external storage, next to a private SharedPreferences
 * file named "cache". readCache and removeCache turn a key into a file name with getCacheFileName
 * and find the folder with getCacheDir, which also creates that folder. clearCache empties the
 * preferences at once. When asked, it also deletes the .json files on a background AsyncTask, so
 * files can still be present when it returns. File reading and folder creation go through
 * FileDeleter.
 */
package com.valsaro.minebex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Set;

/**
 * 缓存到磁盘
 *
 */
public class DiskCache {
	/**
	 * Suffix added to every cache file name and also the filter deleteStaleFiles uses, so cleanup
	 * removes only files ending in it.
	 */
	public static String JSON_EXTENSION = ".json";

	public static void clearCache(Context context, boolean cleanupCachedFiles) {
		// Null exceptions mean nothing is kept, so every .json file in the cache folder is
		// deleted.
		clearCache(context, cleanupCachedFiles, null);
	}

	/**
	 * 清除所有本地缓存的JSON数据
	 */
	public static void clearCache(Context context, boolean cleanupCachedFiles, Set<String> fileExceptions) {
		SharedPreferences prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
		// Preferences are cleared whether or not cleanupCachedFiles is set; apply() writes the
		// change asynchronously.
		SharedPreferences.Editor editor = prefs.edit().clear();
		editor.apply();

		if (cleanupCachedFiles) {
			String diskCacheDir = getCacheDir(context);
			// The task holds fileExceptions by reference until it runs in the background.
			new ClearCacheTask(diskCacheDir, fileExceptions).execute();
		}
	}

	/**
	 * Runs deleteStaleFiles off the main thread; the 0 it returns is not read, since no
	 * onPostExecute is defined.
	 */
	private static class ClearCacheTask extends AsyncTask<Void, Void, Integer> {

		String directory;
        Set<String> keepFileNames;

        public ClearCacheTask(String path, Set<String> fileExceptions) {
            this.directory = path;
            this.keepFileNames = fileExceptions;
        }

		@Override
		protected Integer doInBackground(Void... params) {
			deleteStaleFiles(directory, keepFileNames);
			return 0;
		}
	}

    /**
     * 删除目录下的所有缓存文件，keepFiles列表中的文件除外
     * @param diskCacheDir 缓存根目录
     * @param keepFileNames 需要保留的缓存文件名列表
     */
	private static void deleteStaleFiles(String diskCacheDir, Set<String> keepFileNames) {
		File file = new File(diskCacheDir);
		// A missing path or a plain file ends cleanup quietly.
		if (file == null || !file.exists() || !file.isDirectory()) {
			return;
		}

		// list() returns null on an I/O error, which is handled like an empty folder.
		String[] sons = file.list();
		if (sons == null) {
		    return;
        }
		for(int i=0; i<sons.length; i++) {
			// Each entry has its own try, so one failed entry does not stop the rest.
			try {
				String snewPath;
				// Avoids a doubled separator, e.g. "/x/Caches" plus "k.json" and "/x/Caches/" plus
				// "k.json" both give "/x/Caches/k.json".
				if (diskCacheDir.endsWith(File.separator)) {
					snewPath = diskCacheDir + sons[i];
				} else {
					snewPath = diskCacheDir + File.separator + sons[i];
				}
				File newFile = new File(snewPath);

				// delete cached json file if it's not on the keep list
				if (newFile.isFile() && snewPath.endsWith(JSON_EXTENSION)
						&& (keepFileNames == null || !keepFileNames.contains(sons[i]))) {
					newFile.delete();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * read cache data from disk
	 * 如果本地没有缓存，或读取缓存数据出错，则return null
	 */
	public static String readCache(Context context, String cacheKey) {
		// cacheKey must be non-null, because Md5Util.md5 calls getBytes on it; equal keys always
		// map to the same file.
		String cacheFileName = getCacheFileName(cacheKey);
		String cacheDir = getCacheDir(context);
		if (TextUtils.isEmpty(cacheFileName) || TextUtils.isEmpty(cacheDir)) {
			return null;
		}
        String content = null;
        try {
            // A missing file gives a null stream from openFile, and readStream then returns null,
            // so no separate existence check is needed.
            content = FileDeleter.readFileAsString(cacheDir, cacheFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
	}

	/**
	 * remove the cached data from disk
	 */
	public static void removeCache(Context context, String cacheKey) {
		// The preferences entry uses the same hashed file name as the disk file, so the key's
		// entry and file are removed together.
		SharedPreferences prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		String cacheFileName = getCacheFileName(cacheKey);
		if (prefs.contains(cacheFileName)) {
			editor.remove(cacheFileName).apply();
		}

		String cacheDir = getCacheDir(context);
		// An absent file is skipped quietly, and the boolean from delete() is ignored.
		if (FileDeleter.fileExists(cacheDir, cacheFileName)) {
			File file = new File(cacheDir + File.separator + cacheFileName);
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the folders on every call as a side effect of getAppCacheDir.
	 */
	public static String getCacheDir(Context context) {
		return getAppCacheDir(context.getPackageName(), "Caches").getAbsolutePath();
	}

	/**
	 * Gets the application specific cache directory on the external storage device
	 * (Android/data/&lt;package&gt;/files/&lt;pathName&gt;), creating it if needed.
	 *
	 * @param packageName The package name of the application
	 * @param pathName    The name of the directory to return. This should not include a leading slash
	 * @return A file which refers to the specified directory, or null
	 */
	private static File getAppCacheDir(String packageName, String pathName) {
		File appCacheDir = null;
		// A null or blank package name returns null without touching storage.
		if (packageName != null && !packageName.trim().equals("")) {
			if (pathName == null) {
				pathName = "";
			}
			File file = Environment.getExternalStorageDirectory();
			if (file != null) {
				appCacheDir = new File(file.getAbsolutePath() + File.separator + "Android" + File.separator + "data" +
						File.separator + packageName + File.separator + "files" + File.separator + pathName);
                try {
                    // A failure here is only logged, and the File is returned whether or not the
                    // folder now exists.
                    FileDeleter.mkdirsIfNeeded(appCacheDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}

		return appCacheDir;
	}

	public static String getCacheFileName(String cacheKey) {
        // Any key becomes 32 lowercase hex digits followed by ".json".
        return Md5Util.md5(cacheKey) + JSON_EXTENSION;
	}
}
