/*
 * Deletes app files by name or empties a directory. It can remove a named preferences file under
 * the app's shared_prefs directory or the direct children of a directory under the external cache.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	/**
	 * 删除shared_prefs目录下指定名称的PREF文件
	 */
	public static void clearSharedPrefsFile(Context context,String fileName) {
		String path = "/data/data/" + context.getPackageName() + "/shared_prefs";
		deleteNamedFile(new File(path),fileName);
	}

	public static void clearExternalCacheFile(Context context,String fileName){
		// 判断是否有SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The name is appended without a separator, so it must begin with a slash, e.g. /img
			// gives <cache>/img.
			String path = context.getExternalCacheDir().getPath() + fileName;
			File file = new File(path);
			deleteDirContents(file);
		}
	}

	/* 删除文件夹内的文件，只删除一层目录 */
	private static void deleteDirContents(File path) {
		if (null!=path&&path.exists() && path.isDirectory()) {
			File[] files = path.listFiles();
			// Only direct children are removed; File.delete fails on a non-empty subdirectory, so
			// nested content stays.
			for (File c : files) {
				c.delete();
			}
		}
	}

	private static void deleteNamedFile(File path,String fileName) {
		if (null == path || null == fileName) {
			return;
		}
		if (path.exists() && path.isDirectory()) {
			for (File c : path.listFiles()) {
				DebugLog.logDebug("FusingManager", "file name:" + c.getName());
				if (fileName.equals(c.getName())) {
					c.delete();
				}
			}
		}
	}
}
