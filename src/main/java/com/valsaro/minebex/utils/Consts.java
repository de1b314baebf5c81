/*
 * Holds app-wide constants: strings read once from a native table at class load, paths under the
 * app's external data folder, a tab-name-to-index map, mutable flags, and alias names for several
 * of these. Final fields are computed during class initialization in source order. Changing a
 * mutable field later does not reach values already built from it.
 */
package com.valsaro.minebex.utils;

import android.os.Environment;

import com.valsaro.minebex.ApiConstants;

import java.io.File;
import java.util.HashMap;

public class Consts {

    static {
        // Must stay above the nativeString fields, because static initializers run in source
        // order; below them, every lookup would fall back.
        try {
            System.loadLibrary("common-jni");
        } catch (UnsatisfiedLinkError e) {
            // no native library on this host: the table's values stay hidden (empty)
        }
    }

    public static native String stringFromJNI(int key);

    /** The native table's value, or "" where the native library is not there. */
    private static String nativeString(int key) {
        try {
            return stringFromJNI(key);
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    /**
     * Each value is read once here and stays fixed for the life of the class.
     */
    public static final String nativeString1 = nativeString(1);
    public static final String nativeString6 = nativeString(6);
    public static final String nativeString2 = nativeString(2);
    public static final String nativeString7 = nativeString(7);
    public static final String nativeString3 = nativeString(3);
    public static final String nativeString4 = nativeString(4);
    public static final String nativeString5 = nativeString(5);
    public static final String nativeString11 = nativeString(11);
    public static final String nativeString12 = nativeString(12);
    public static final String nativeString13 = nativeString(13);
    public static final String nativeString14 = nativeString(14);
    public static final String nativeString15 = nativeString(15);
    public static String defaultValue = "";
    public static final String nativeString10 = nativeString(10);

	/* 临时目录 */
    public static String appDirName = ApiConstants.packageName;
    /**
     * Each path ends with a separator so a file name can be appended directly, as in tmpDir +
     * "a.jpg".
     */
    public static final String tmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appDirName + File.separator + "tmp" + File.separator;
    public static final String defaultTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appDirName + File.separator + "default_tmp" + File.separator;// 默认文件夹
    public static final String defaultAdsTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appDirName + File.separator + "default_ads_tmp" + File.separator;// 广告文件夹
    public static final String apkDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appDirName + File.separator + "apk" + File.separator;
    public static final String cameraDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appDirName + File.separator + "camera" + File.separator; // 拍照存放文件夹

    /**
     * tab 名称对应的 tab 下标
     */
    public static HashMap<String, Integer> tabIndexMap = new HashMap<String, Integer>() {
        {
            // Duplicate keys keep the last put: "tuan" is set to 1, then 4, then 0 and ends at 0,
            // and "discovery" ends at 0, leaving eight keys.
            put("home", 0);
            put("martshow", 0);
            put("tuan", 1);
            put("cart", 2);
            put("mine", 3);
            put("oversea", 1);
            put("tuan", 4);
            put("discovery", 4);
            put("tuan", 0);
            put("wego", 4);
            put("discovery", 0);
        }
    };

    public static boolean ready = false;

    /* other names the callers use for the values above */
    public static final String PACKAGE_NAME = ApiConstants.packageName;
    public static final String DOWNLOAD_DIR = apkDir;
    public static final String TEMP_IMAGE_DIR = tmpDir;
    public static final String AD_IMAGE_DIR = defaultAdsTmpDir;
    public static final String IMAGE_DIR = cameraDir;
    public static final String imageDir = cameraDir;
    public static final String IMAGE_CACHE_PATH = tmpDir;
    /**
     * These aliases copy the nativeString fields at class load and hold exactly the same values.
     */
    public static final String GATEWAY_SIGN_KEY = nativeString1;
    public static final String DES_KEY = nativeString2;
    public static final String LOG_ENCRYPT_KEY = nativeString3;
    public static final String MD5_RELEASE = nativeString4;
    public static boolean UPDATE_DISABLED = false;
    public static boolean letvEnabled = false;
}
