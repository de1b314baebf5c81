/*
 * Maps the server's configuration JSON onto fields, each named by its SerializedName key.
 * HBConfigManager parses the whole configuration string into this class and reads the fields
 * through getters that supply fallbacks when no object exists. Fields with initial values keep
 * them when the key is absent, provided the parser builds the object through its no-argument
 * constructor. Only some fields carry @Expose, which matters only for a Gson instance set to skip
 * fields without it. Integer switches read 1 as on, and frame_skip_check_on defaults to 1.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.utils.imgupload.ImgUploadModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBConfig extends MineBexBaseModel {
    @Expose
    @SerializedName("time")
    public long mTime;

    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;

    @Expose
    @SerializedName("app_dl")
    public String mAppDL;

    /**
     * Returned as-is by getHotfixConfig and handed to the patch step after each poll; an empty or
     * absent value means no patch.
     */
    @Expose
    @SerializedName("hotfix")
    public String mHotfixConfig;

    @Expose
    @SerializedName("hybrid_api_url_v2")
    public String mHybirdUrl;

    @Expose
    @SerializedName("hybrid_cache_version")
    public String mHybridCacheVersion;

    @Expose
    @SerializedName("check_server_url")
    public String mCheckServerUrl;

    /**
     * getHttpDnsType returns this value only in non-debug builds, and only when the network type
     * is not 3 or 5.
     */
    @Expose
    @SerializedName("http_dns_type_340")
    public int mHttpDnsType = 1;

    @Expose
    @SerializedName("enable_msgpack")
    public boolean enableMsgPack;

    @SerializedName("is_use_https")
    public boolean isUseHttps;

    @SerializedName("error_report_url")
    public String mErrorReportUrl;

    @SerializedName("hybrid_cache_enable")
    public int mHybridCacheEnable;

    /**
     * Matches the fallback of 60 that getHybridCacheRepeatInterval uses when no configuration is
     * loaded.
     */
    @SerializedName("hybrid_cache_repeat_interval")
    public int mHybridCacheRepeatInterval = 60;

    @Expose
    @SerializedName("webp")
    public Map<String, Object> webpConfig;

    @Expose
    @SerializedName("is_use_webp_new_format")
    public boolean isUseWebP;

    @Expose
    @SerializedName("upyun_upload_http_enable")
    public boolean isUpyunUploadHttpEnable;

    @Expose
    @SerializedName("push_hw_gate")
    public int mPushHWGate;

    @Expose
    @SerializedName("dynamic_notlogin_dsapis")
    public List<DynamicDsapi> mDynamicDsapi;

    @SerializedName("ad_bds")
    public List<String> mAdBds;

    @SerializedName("hms_redirect_enable_domains")
    public List<String> mRedirectEnableDomains;

    /**
     * 是否开帧率
     */
    @SerializedName("frame_skip_check_on")
    public int frameSkipCheckOn = 1;

    @Expose
    @SerializedName("dynamic_v2_ab_tests")
    public List<AbTest> ab_tests;

    @Expose
    @SerializedName("business_ab_tests")
    public List<AbTest> business_ab_tests;
    /**
     * 广告内存缓存失效时间
     */
    @SerializedName("ads_memory_cache_expire_time")
    public int adsMemoryCacheExpireTime = 600;

    /**
     * 主题皮肤
     */
    @Expose
    @SerializedName("ms_home_skin_7.18.00")
    public ThemeModel mTheme;

    @Expose
    @SerializedName("not_modify_switchon")
    public int mNotModifySwitchon = 1;

    @Expose
    @SerializedName("rtlog_max_count")
    public int mRtlogMaxCount;

    @Expose
    @SerializedName("rtlog_min_interval")
    public long mRtlogMinInterval;

    @Expose
    @SerializedName("rtlog_retry_interval")
    public String mRtlogRetryInterval;

    @Expose
    @SerializedName("hmspage_url_rdirect_map")
    public String mPageUrlRdirect;

    @Expose
    @SerializedName("rtlog_blacklist")
    public String mRtlogBlacklist;

    @Expose
    @SerializedName("nezha_events_migration")
    public HashMap<String, Integer> nezheEventMigration;

    @Expose
    @SerializedName("use_monitor")
    public int isUseMonitor = 1;//1 : 开启 ; 0: 关闭

    @Expose
    @SerializedName("dsapi_append_id_close")
    public boolean mIsDsapiAppendIdClose;

    @Expose
    @SerializedName("auto_data_switch")
    public int autoDataSwitch = 1;//1 : 开启 ; 0: 关闭

    /**
     * Read inverted: isLoadCacheSwitch is true when this is 0, so the default of 0 means on.
     */
    @Expose
    @SerializedName("load_cache_switch")
    public int loadCacheSwitch = 0;

    @Expose
    @SerializedName("img_upload_config")
    public ImgUploadModel mImgUploadConfig;

    /**
     * With a configuration loaded but no open_mars_xlog key, this stays 0 and isMarsXlogOpen is
     * false; with no configuration at all, that getter returns true.
     */
    @Expose
    @SerializedName("open_mars_xlog")
    public int openMarsXlog = 0; //1 : 开启 ; 0: 关闭
    @Expose
    @SerializedName("open_xlog_server_report")
    public int openXlogServerReport = 1; //1 : 开启 ; 0: 关闭
    @Expose
    @SerializedName("open_xlog_track_report")
    public int openXlogTrackReport = 1; //1 : 开启 ; 0: 关闭
    @Expose
    @SerializedName("open_host_switch")
    public int openHostSwitch = 1; //域名切换功能

    /**
     * Searched by type in getConfigPullInfo; the interval of the "polling" entry, in seconds, sets
     * ConfigManager's polling delay.
     */
    @SerializedName("config_pull_types")
    public List<ConfigPullInfo> mConfigPullTypes;

    @SerializedName("tingyun_device_ratio")
    public String mTingyunDeviceRatio;
}
