/*
 * Holds app-wide settings as mutable public static fields: identifiers, API method names, route
 * paths, URL schemes, environment flags and intents. Several upper-case fields copy an earlier
 * field once, during class initialization, so they keep that first value even if the source field
 * is later reassigned. isMinebexApp and isSandbox read the current values of appTag and isTestEnv
 * on every call.
 */
package com.valsaro.minebex;

import android.content.Intent;
import android.text.TextUtils;

public class ApiConstants {

    public static String appId = "YOUR_BUGLY_APP_ID";

    public static boolean isDebug = true;

    /**
     * These intent fields start as null and stay null until other code assigns them.
     */
    public static Intent pushIntent = null;

    public static Intent launchIntent = null;

    public static Intent notificationIntent = null;

    public static String appTag = "minebex";

    public static String packageName = "com.valsaro.minebex";

    public static String pintuanRecomListApi = "minebex.module.pintuan.recom.list.get";

    public static boolean isProduction = true;

    public static String appConfigApi = "minebex.app.config.get";

    public static String systemConfigKey = "app_system_config";

    public static String wxAppId = "YOUR_WX_APP_ID";

    public static String logTag = "MinebexLog";

    public static String showAction = "show";

    public static String orderListPath = "bb/trade/order_list";

    public static String martshowHomePath = "bb/martshow/home";

    public static String productPath = "bb/base/product";

    /**
     * URL scheme prefixes, each written with its :// suffix.
     */
    public static String schemes[] = {
            "http://",
            "https://",
            "minebex://",
            "beidian://",
            "bbedu://",
            "beidai://",
            "xshop://"
    };

    public static String statusUrl = "http://status.cdn.example/app/status.json";

    public static String homePath = "bb/martshow/home";

    public static boolean isTestEnv = false;

    public static boolean isOffline = false;

    /**
     * TextUtils.equals is null-safe, so a null appTag gives false instead of throwing.
     */
    public static boolean isMinebexApp() {
        return TextUtils.equals(appTag, "minebex");
    }

    public static String pushTokenUpdateApi = "minebex.push.token.update";

    public static int versionCode = 462;
    public static String versionName = "7.4.03";

    /**
     * 为true时崩溃上报会设置版本号
     */
    public static boolean shouldSetVersion = false;

    /**
     * 应用显示名称
     */
    public static String appDisplayName = "Minebex";

    public static boolean isDebugBuild = false;

    public static Intent loginIntent = null;

    public static Intent webviewIntent = null;

    public static Intent persistWebviewIntent = null;

    /** 应用标识，用于广告、统计和上报 */
    public static String appName = "xshop";

    public static String APP_NAME = "xshop";

    public static String APP_FOLDER = "xshop";

    public static String SCHEME = "xshop";

    public static String HOME_ROUTE = "bx/home";

    public static String HOME_HOST = "bx/home";

    public static String CHANNEL = "official";

    /**
     * Copied once at class initialization, so this stays 462 even if versionCode is changed later.
     * The copy works because versionCode is declared and initialized above it.
     */
    public static int VERSION_CODE = versionCode;

    public static boolean DEBUG_MODE = false;

    public static String SHARE_APP_KEY = "YOUR_SHARE_APP_KEY";

    /** 远程配置：接口方法与配置模块 */
    public static String METHOD_CONFIG = appConfigApi;

    /**
     * Like METHOD_CONFIG, this and the next two upper-case copies are fixed at class
     * initialization.
     */
    public static String KEY_CONFIG = systemConfigKey;

    public static String PUSH_TOKEN_METHOD = pushTokenUpdateApi;

    public static String DEFAULT_CHECK_SERVER_URL = statusUrl;

    public static boolean checkServerWebEnabled = true;

    public static boolean xlogEnabled = false;

    public static String NET_LOG_TAG = "net";

    public static boolean hasOverrideVersion = false;

    /**
     * Both override values start as copies of versionName and versionCode; hasOverrideVersion is
     * false until something sets it.
     */
    public static String overrideVersionName = versionName;

    public static int overrideVersionCode = versionCode;

    /**
     * Reports only the test environment flag; isProduction is a separate field and is not
     * consulted.
     */
    public static boolean isSandbox() {
        return isTestEnv;
    }
}
