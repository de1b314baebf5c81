package com.valsaro.minebex.utils;

import android.os.Environment;

import com.valsaro.minebex.ApiConstants;

import java.io.File;
import java.util.HashMap;

public class Consts {

    static {
        System.loadLibrary("common-jni");
    }

    public static native String stringFromJNI(int key);

    public static final String nativeString1 = stringFromJNI(1);
    public static final String nativeString6 = stringFromJNI(6);
    public static final String nativeString2 = stringFromJNI(2);
    public static final String nativeString7 = stringFromJNI(7);
    public static final String nativeString3 = stringFromJNI(3);
    public static final String nativeString4 = stringFromJNI(4);
    public static final String nativeString5 = stringFromJNI(5);
    public static final String nativeString11 = stringFromJNI(11);
    public static final String nativeString12 = stringFromJNI(12);
    public static final String nativeString13 = stringFromJNI(13);
    public static final String nativeString14 = stringFromJNI(14);
    public static final String nativeString15 = stringFromJNI(15);
    public static String defaultValue = "";
    public static final String nativeString10 = stringFromJNI(10);

	/* 临时目录 */
    public static String appDirName = ApiConstants.packageName;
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
    public static final String p = tmpDir;
    public static final String AD_IMAGE_DIR = defaultAdsTmpDir;
    public static final String IMAGE_DIR = cameraDir;
    public static final String GATEWAY_SIGN_KEY = nativeString1;
    public static final String DES_KEY = nativeString2;
    public static final String LOG_ENCRYPT_KEY = nativeString3;
    public static final String MD5_RELEASE = nativeString4;
    public static boolean UPDATE_DISABLED = false;
    public static boolean letvEnabled = false;
}
