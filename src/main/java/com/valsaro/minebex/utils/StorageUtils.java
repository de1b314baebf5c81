/*
 * Resolves app storage directories. The root is a per-package folder under external Android/data
 * when storage is mounted and the folder can be created, otherwise the app's internal files
 * directory. getSubDir creates named subfolders beneath that root, and small helpers check or
 * delete files by directory and name.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 用来获取sd卡或data分区下的各种子目录
 */
public class StorageUtils {

    // sdcard/Android/data/
    public static final String EXTERNAL_DATA_DIR = Environment.getExternalStorageDirectory()
            + "/Android/data/";

    /**
     * 所有子目录的根，sdcard不可用时在data分区
     */
    private static File getStorageDir(Context context) {
        // A null from getExternalAppDir, meaning the folder could not be created, also sends the
        // lookup to internal files.
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = getExternalAppDir(context);
        }

        if (dir == null) {
            // 如果sdcard不可用的话，使用应用自己的files目录
            dir = context.getFilesDir();
        }

        return dir;
    }

    /**
     * 获取外部存储命名的目录
     *
     * @param dirname 子目录名
     * @return 路径
     */
    public static File getSubDir(Context context, String dirname) {
        // 基准目录
        File baseDir = getStorageDir(context);

        // 获取指定子目录，如果不存在就尝试创建
        File subDir = new File(baseDir, dirname);
        if (subDir.exists()) {
            return subDir;
        } else if (subDir.mkdirs()) {
            return subDir;
        }

        // 创建失败，返回根目录
        return baseDir;
    }

    /**
     * 获取外部存储上应用程序的主目录(AndroidManifest中的package命名)
     *
     * @return 主目录，不能创建时返回null
     */
    private static File getExternalAppDir(Context context) {
        // Builds <external>/Android/data/<package>; EXTERNAL_DATA_DIR is fixed when the class
        // loads.
        File dir = new File(EXTERNAL_DATA_DIR, context.getPackageName());
        if (!dir.exists() && !dir.mkdirs()) {
            return null; // 不能创建
        }
        return dir;
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean fileExists(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    public static void deleteFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        // A missing file is a no-op, and the result of delete is not reported.
        if (file.exists()) {
            file.delete();
        }
    }
}
