/*
 * Holds poster rendering options parsed from a JSON object; the remote config can force cache
 * clearing and cache disabling.
 */
package com.valsaro.minebex.util;

import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.weex.WeexConfig;

import org.json.JSONObject;

public class WeexPosterParams {
    /**
     * The nested weex_data object; weexDataToString turns a missing one into an empty string.
     */
    private JSONObject weexData;
    public int imageWidth;
    public int imageQuality = 70;// 图片大小上限（KB）
    public boolean timeoutFlag;
    public Long timeout;
    public String cacheKey;
    public String url;
    public boolean disableUseCache;
    public int cleanSnapshot = 0;// 海报缓存快照是否清除：0是不清除，1是清除

    public String weexDataToString() {
        return weexData == null ? "" : weexData.toString();
    }

    /**
     * Always sets the width to 300, so it always returns true.
     */
    public boolean initImageWidth() {

        imageWidth = 300;
        return imageWidth != 0;
    }

    public static WeexPosterParams parse(JSONObject obj) {
        WeexPosterParams params = new WeexPosterParams();
        params.weexData = obj.optJSONObject("weex_data");
        // A missing or zero timeout falls back to 10 * 1000 = 10000 ms.
        params.timeout = obj.optLong("timeout"); // 超时时间
        params.disableUseCache = obj.optBoolean("disable_use_cache");
        params.timeoutFlag = obj.optBoolean("timeout");
        if (params.timeout == 0) {
            params.timeout = (long) 10 * 1000;
        }
        params.imageWidth = obj.optInt("image_width");
        // Falls back to an empty url when "weex_source" is missing.
        JSONObject weexSource = obj.optJSONObject("weex_source");
        params.url = weexSource != null ? weexSource.optString("url") : "";
        // The remote config wins: its clean flag replaces cleanSnapshot, and a disable flag of 1
        // turns disableUseCache on even when the JSON left it false.
        WeexConfig weexConfig =
                HBConfigManager.getInstance().getConfigObject(WeexConfig.class);
        if (weexConfig != null) {
            params.cleanSnapshot = weexConfig.mCleanSnapshot;
            if (weexConfig.mDisableCache == 1) {// 是否禁用缓存快照
                params.disableUseCache = true;
            }
        }
        return params;
    }
}
