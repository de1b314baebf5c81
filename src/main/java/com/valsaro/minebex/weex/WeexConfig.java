package com.valsaro.minebex.weex;

import com.google.gson.annotations.SerializedName;

/**
 * 名称	desc
 weex_fallback_enabled_global	0:weex开启，1:weex降级webview
 perf_apd_log_enable	0:参数不上报，1:增加版本数据上报
 */
public class WeexConfig {

    /** Set from the page by HybridActionWeexModuleName. */
    public static String moduleName;

    /**
     * Any non-zero value turns off Weex in both the activity and the fragment.
     */
    @SerializedName("weex_fallback_enabled_global")
   public int mDisableWeex = 0;
    /**
     * Default 1 means version reporting is on.
     */
    @SerializedName("perf_apd_log_enable")
   public int mLogEnable = 1;
    @SerializedName("weex_cache_disabled")
   public int mDisableCache;
    @SerializedName("weex_snapshot_clean")
   public int mCleanSnapshot = 0;
}
