package com.valsaro.xdian.xsdk.remoteconfig;

import android.text.TextUtils;

import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;

public class RemoteConfig {

    private static RemoteConfig instance;

    private HBConfigManager config;
    private RemoteConfigData configData;

    private boolean useLocalWebpSetting = false;
    private boolean webpDebug = false;

    private RemoteConfig() {
        // 调试下才生效
        if (DebugLog.logEnabled) {
            useLocalWebpSetting = PreferenceUtils.getBoolean(AppContext.getApplication(), "Webp_UseLocalSetting");
            webpDebug = PreferenceUtils.getBoolean(AppContext.getApplication(), "Webp_OpenDebug");
        }
    }

    /**
     * @return 远端配置实体类.
     */
    public static synchronized RemoteConfig getInstance() {
        return getInstance(null);
    }

    /**
     * @return 远端配置实体类.
     */
    public static synchronized RemoteConfig getInstance(String name) {

        HBConfigManager config = HBConfigManager.getInstanceWithConfig(name);
        if (instance == null) {
            instance = new RemoteConfig();
        }
        if (instance.config != config) {
            instance.configData = config.getConfigObject(RemoteConfigData.class);
            instance.config = config;
        }
        return instance;
    }

    /**
     * 获取指定的服务类
     */
    public <T> T getService(Class<T> clazz) {
        return HBConfigManager.getInstance().getConfigObject(clazz);
    }

    //region webp远程配置
    public boolean isFeatureEnabled() {
        return false;
    }

    public void setUseLocalWebpSetting(boolean b) {
        this.useLocalWebpSetting = b;
    }

    public void setWebpDebug(boolean webpDebug) {
        this.webpDebug = webpDebug;
    }
//endregion

    // 热修复功能.
    public String getHotfix() {
        // Returns an empty string, never null, when there is no config or no hotfix value.
        return configData != null && !TextUtils.isEmpty(configData.hotfix) ? configData.hotfix : "";
    }

    /**
     * 获取错误码上报配置
     */
    public HashMap<String, String> getAppErrors() {
        return configData != null ? configData.appErrors : null;
    }

    public boolean isPreParseDns() {
        // True only when the value is exactly 1.
        return configData != null && configData.preParseDns == 1 ? true : false;
    }

    public boolean isHttpsGateOn() {
        // Without config the current HttpsGate state is kept; with config any non-zero value turns
        // it on.
        return configData == null ? HttpsGate.getState() : configData.httpsGateV2 != 0;
    }

    public String[] getHttpsGateWhiteHosts() {
        return configData != null ? configData.httpsGateWhiteHosts : null;
    }

    public boolean isUseHttps() {
        return configData != null ? configData.useHttps : false;
    }

    public int getUpdateType() {
        return configData != null ? configData.updateType : 0;
    }

    public int getUpdateTimes() {
        // Defaults to 1 without config.
        return configData != null ? configData.updateTimes : 1;
    }

    public String getUploadUrl() {
        // Falls back to the built-in upload address when the value is missing or empty.
        return configData != null && !TextUtils.isEmpty(configData.uploadUrl) ? configData.uploadUrl : "https://v0.api.upyun.com/";
    }
}
