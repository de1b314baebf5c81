/*
 * Holds the current remote configuration and answers typed questions about it, falling back to
 * built-in defaults. Each instance parses one JSON string into an HBConfig, a flat string map and
 * a signature. getInstanceWithConfig replaces the whole instance when a non-empty configuration
 * with a different signature arrives; otherwise it returns the same instance. The first call loads
 * the configuration last saved by updateConfig, which also persists each new string and posts a
 * sticky ConfigUpdatedEvent. getConfigObject lets other classes parse the same raw JSON into their
 * own model types, caching one object per class per signature.
 */
package com.valsaro.minebex.config;

import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.security.SignatureUtils;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class HBConfigManager {
    private static HBConfigManager instance;
    /**
     * Static, so it survives instance replacement, and getInstanceWithConfig compares new strings
     * against it; it is set only after the typed and map parsing did not throw, so a configuration
     * that fails there leaves the previous signature in place.
     */
    private static String configSignature;
    private String rawConfig;
    private HBConfig hbConfig;

    /**
     * Keyed by the requested Class; each value pairs the signature the object was built from with
     * the object, so a stale entry is found by comparing signatures.
     */
    private HashMap<Object, Pair<String, Object>> objectCache = new HashMap<>();

    // kv 配置解析
    private Map<String, String> configMap = new HashMap<>();
    /**
     * These two debug overrides are read once in the constructor, and only when
     * DebugLog.logEnabled is set; when useLocalWebpSetting is true, isUseWebP returns
     * webpOpenDebug instead of the server value.
     */
    private boolean useLocalWebpSetting = false;
    private boolean webpOpenDebug = false;

    private HBConfigManager(String config) {
        if (DebugLog.logEnabled) {
            useLocalWebpSetting = PreferenceUtils.getBoolean(AppContext.getContext(), "Webp_UseLocalSetting");
            webpOpenDebug = PreferenceUtils.getBoolean(AppContext.getContext(), "Webp_OpenDebug");
        }
        // An empty or null string leaves hbConfig null, so every getter falls back to its default.
        if (!TextUtils.isEmpty(config)) {
            try {
                hbConfig = GsonUtil.fromJsonSafe(config, HBConfig.class);
                parseConfigMap(config);
                rawConfig = config;
                configSignature = SignatureUtils.sign(rawConfig);
                // A new listener is registered each time an instance is built from a non-empty
                // configuration.
                registerCacheTimeListener();
                // The hybrid cache version is written after the listener is registered, so this
                // write can reach the key the listener watches.
                PreferenceUtils.putString(AppContext.getContext(), "bybrid_cache_time", getHybridCacheVersion());

                if (EventLogger.isEnabled()) {
                    EventLogger.getLogger("ConfigInfo").info("HBConfigManager constructor over");
                }
            } catch (Throwable e) {
                if (EventLogger.isEnabled()) {
                    EventLogger.getLogger("ConfigInfo").error("HBConfigManager constructor fail: " + e.getMessage());
                }
                e.printStackTrace();
            }
        }
    }

    public <T> T getConfigObject(Class<T> clazz) {
        T configObject;
        // Before any configuration is parsed there is no signature, so each call builds a fresh
        // object from "{}" and nothing is cached.
        if (configSignature == null) {
            configObject = GsonUtil.fromJsonSafe("{}", clazz);
        } else {
            // Rebuilds when the class has no entry or its entry came from another signature; for
            // example, an entry (A, obj) is replaced by (B, newObj) once the signature is B.
            if (objectCache.get(clazz) == null || !objectCache.get(clazz).first.equals(configSignature)) {
                String json = TextUtils.isEmpty(rawConfig) ? "{}" : rawConfig;
                Pair<String, Object> stringObjectPair = new Pair<>(configSignature, (Object) GsonUtil.fromJsonSafe(json, clazz));
                objectCache.put(clazz, stringObjectPair);
            }
            // The unchecked cast holds because entries are stored only under the class they were
            // parsed as.
            configObject = (T) objectCache.get(clazz).second;

        }
        return configObject;
    }

    // kv方式保存配置
    private void parseConfigMap(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                configMap = parseJsonToMap(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Map<String, String> parseJsonToMap(String config) {
        Map<String, String> configMap = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configJson = new JSONObject(config);
                configMap = jsonObjectToMap(configJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configMap;
    }

    private Map<String, String> jsonObjectToMap(JSONObject jsonObject) {
        Map<String, String> configMap = null;
        if (jsonObject != null) {
            configMap = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString gives every value as text, so nested objects and arrays are kept as
                // their JSON text and numbers as strings; keys whose text is empty are left out.
                String value = jsonObject.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    configMap.put(key, value);
                }
            }
        }
        return configMap;
    }

    /**
     * Builds or keeps the instance first, then saves the string and posts the sticky event, so
     * subscribers, including ones that register later, read the new instance. A null or empty
     * string keeps the current instance when one exists, but it is still saved and announced.
     */
    public static void updateConfig(String config) {
        EventLogger.getLogger("ConfigInfo").info("HBConfigManager updateConfig " + (config != null ? config.length() : 0));
        getInstanceWithConfig(config);

        // 保存配置到本地
        SharedPrefsHelper.putString(AppContext.getContext(), "com.valsaro.minebex.config.HBConfigManager.config", "minebex_pref_config_dynamic", config);
        // 发送消息通知
        EventBus.getDefault().postSticky(new ConfigUpdatedEvent());
    }

    public static synchronized HBConfigManager getInstance() {
        return getInstanceWithConfig(null);
    }

    public static synchronized HBConfigManager getInstanceWithConfig(String config) {
        if (instance == null) {
            String initConfig = config;
            // Only null falls back to the saved configuration; an empty string builds an instance
            // that uses every default.
            if (initConfig == null) {
                initConfig = SharedPrefsHelper.getString(AppContext.getContext(), "com.valsaro.minebex.config.HBConfigManager.config", "minebex_pref_config_dynamic");
            }
            HBConfigManager hbConfigManager = new HBConfigManager(initConfig);
            instance = hbConfigManager;
        } else {
            if (!TextUtils.isEmpty(config)) {
                String newSign = SignatureUtils.sign(config);
                // An identical string produces the same signature, so the existing instance and
                // its object cache are kept.
                if (!TextUtils.equals(configSignature, newSign)) {
                    HBConfigManager hbConfigManager = new HBConfigManager(config);
                    instance = hbConfigManager;
                }
            }
        }
        return instance;
    }

    /**
     * 获取应用下载路径
     */
    public String getAppDownloadUrl() {
        if (hbConfig != null && !TextUtils.isEmpty(hbConfig.mAppDL)) {
            return hbConfig.mAppDL;
        }
        // Built-in pattern returned when the configuration has no app_dl value.
        return "((http|https)://(m|www)\\.(shopone|shoptwo)\\.example\\/app\\/get(.*)|(http|https)://(m|www|dl)\\.(shopone|shoptwo|shopvendor)\\.example(.*)\\.apk$|(http|https)://a\\.app\\.qq\\.com(.*)\\?pkgname=com.husor.beibei(.*))";
    }

    public String getHotfixConfig() {
        if (hbConfig != null && !TextUtils.isEmpty(hbConfig.mHotfixConfig)) {
            return hbConfig.mHotfixConfig;
        } else {
            // 默认不升级
            return "";
        }
    }

    public int getHttpDnsType() {
        // In builds with logging or crash reporting enabled, the configuration is ignored: the
        // result is 1 when debugEnabled is set and 0 otherwise.
        if (DebugLog.logEnabled || DebugLog.crashReportEnabled) {
            if (DebugLog.debugEnabled)
                return 1;
            return 0;
        }
        if (hbConfig != null) {
            int nwType = NetworkUtils.getNetworkType(AppContext.getContext());
            // For example, on network type 3 this returns 0 even if the configuration says 1; on
            // other types it returns mHttpDnsType.
            return (nwType == 3 || nwType == 5) ? 0 : hbConfig.mHttpDnsType;
        }
        return 1;      // 默认开启
    }

    public List<DynamicDsapi> getDynamicDsapis() {
        return hbConfig != null ? hbConfig.mDynamicDsapi : null;

    }

    public List<AbTest> getAbTests() {
        return hbConfig != null ? hbConfig.ab_tests : null;
    }

    public String getHybridUrl() {
        return (hbConfig != null && !TextUtils.isEmpty(hbConfig.mHybirdUrl)) ? hbConfig.mHybirdUrl : "http://sapi.shopone.example/hybrid/cache_json_v2_ios.html";
    }

    public String getCheckServerUrl() {
        // Only null falls back here, so an empty check_server_url comes back as an empty string,
        // unlike getHybridUrl, which also treats empty as missing.
        return (hbConfig != null && hbConfig.mCheckServerUrl != null) ? hbConfig.mCheckServerUrl : ApiConstants.DEFAULT_CHECK_SERVER_URL;
    }

    public boolean isUseWebP() {
        if (!useLocalWebpSetting) {
            return hbConfig != null ? hbConfig.isUseWebP : false;
        } else {
            return webpOpenDebug;
        }
    }

    public Map<String, Object> getWebpConfig() {
        return (hbConfig != null && hbConfig.webpConfig != null) ? hbConfig.webpConfig : null;
    }

    public boolean isEnableMsgPack() {
        boolean enableMsgPack = hbConfig != null ? hbConfig.enableMsgPack : false;
        if (hbConfig != null) {
            DebugLog.logDebug("enableMsgPack", "enableMsgPack" + hbConfig.enableMsgPack);
        }
        return enableMsgPack;
    }

    public boolean isUseHttps() {
        return hbConfig != null ? hbConfig.isUseHttps : false;
    }

    public String getHybridCacheVersion() {
        return hbConfig != null ? hbConfig.mHybridCacheVersion : null;
    }

    private void registerCacheTimeListener() {
        // Reacts only to the "bybrid_cache_time" key; any exception from opening the load-cache
        // route is caught so it does not escape the callback.
        SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("bybrid_cache_time")) {
                    try {
                        DebugLog.logInfo("ConfigManager", "Hybrid key change");
                        BundleRouter.open("beibeiaction://minebex/load_cache_service");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        PreferenceUtils.registerListener(AppContext.getContext(), listener);
    }

    /**
     * 是否开帧率
     */
    public boolean isFrameSkipCheckOn() {
        // True when no configuration is loaded or the value is 1; any other value, such as 0 or 2,
        // turns the check off.
        return hbConfig == null || hbConfig.frameSkipCheckOn == 1;
    }

    /**
     * 广告内存缓存失效时间
     */
    public int getAdsMemoryCacheExpireTime() {
        return hbConfig != null ? hbConfig.adsMemoryCacheExpireTime : 600;
    }

    /**
     * 获取Hybrid缓存开关
     */
    public boolean isHybridCacheEnabled() {
        return hbConfig != null && hbConfig.mHybridCacheEnable == 1;
    }

    /**
     * 获取Hybrid定时触发缓存执行任务的时间间隔
     */
    public int getHybridCacheRepeatInterval() {
        return hbConfig != null ? hbConfig.mHybridCacheRepeatInterval : 60;
    }

    public ConfigPullInfo getConfigPullInfo(String type) {
        // A null or empty type returns null; otherwise the first entry whose type equals it is
        // returned, so with two "polling" entries only the first counts.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (hbConfig != null) {
            List<ConfigPullInfo> list = hbConfig.mConfigPullTypes;
            if (list != null && list.size() > 0) {
                for (ConfigPullInfo configPullInfo : list) {
                    if (type.equals(configPullInfo.type)) {
                        return configPullInfo;
                    }
                }
            }
        }
        return null;
    }

    public int getRtlogMaxCount() {
        return hbConfig != null ? hbConfig.mRtlogMaxCount : 0;
    }

    public long getRtlogMinInterval() {
        return hbConfig != null ? hbConfig.mRtlogMinInterval : 0L;
    }

    public String getRtlogRetryInterval() {
        return hbConfig != null ? hbConfig.mRtlogRetryInterval : null;
    }

    public String getRtlogBlacklist() {
        return hbConfig != null ? hbConfig.mRtlogBlacklist : null;
    }

    public String getPageUrlRedirectMap() {
        return hbConfig != null ? hbConfig.mPageUrlRdirect : null;
    }

    public List<String> getRedirectEnableDomains() {
        return hbConfig != null ? hbConfig.mRedirectEnableDomains : null;
    }

    public int getNotModifySwitchon() {
        return hbConfig != null ? hbConfig.mNotModifySwitchon : 1;
    }

    public boolean isUseMonitor() {
        return hbConfig == null || (hbConfig.isUseMonitor == 1);
    }

    public boolean isDsapiAppendIdClose() {
        return hbConfig != null ? hbConfig.mIsDsapiAppendIdClose : false;
    }

    public boolean isAutoDataSwitch() {
        return hbConfig == null || hbConfig.autoDataSwitch == 1;
    }

    public boolean isLoadCacheSwitch() {
        // Inverted compared with the other switches: true when the value is 0, so a
        // load_cache_switch of 1 turns this off.
        return hbConfig == null || hbConfig.loadCacheSwitch == 0;
    }

    public boolean isMarsXlogOpen() {
        // Unlike the field default of 0, a missing configuration counts as open here.
        return hbConfig == null || hbConfig.openMarsXlog == 1;
    }

    public boolean isXlogServerReportOpen() {
        return hbConfig == null || hbConfig.openXlogServerReport == 1;
    }

    public boolean isUpyunUploadHttpEnable() {
        return hbConfig != null ? hbConfig.isUpyunUploadHttpEnable : false;
    }

    public boolean isXlogTrackReportOpen() {
        return hbConfig == null || hbConfig.openXlogTrackReport == 1;
    }

    public HashMap<String, Integer> getNezhaEventMigration() {
        // Never returns null; when the value is absent, each call returns a new empty map, so
        // changes made to it are not kept.
        return hbConfig != null && hbConfig.nezheEventMigration != null ? hbConfig.nezheEventMigration : new HashMap<String, Integer>();
    }

    public boolean isHostSwitchOpen() {
        return hbConfig == null || hbConfig.openHostSwitch == 1;
    }

    public String getImgUploadService() {
        if (hbConfig != null && hbConfig.mImgUploadConfig != null && !TextUtils.isEmpty(hbConfig.mImgUploadConfig.mUploadService)) {
            return hbConfig.mImgUploadConfig.mUploadService;
        }
        // Fallback service name when the configuration sets no upload service.
        return "uss";
    }

}
