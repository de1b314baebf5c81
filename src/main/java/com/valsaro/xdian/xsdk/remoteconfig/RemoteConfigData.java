package com.valsaro.xdian.xsdk.remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RemoteConfigData {

    @Expose
    @SerializedName("hotfix")
    public String hotfix;

    @Expose
    @SerializedName("app_error")
    public HashMap<String, String> appErrors;

    @Expose
    @SerializedName("pre_parse_dns")
    public int preParseDns;

    @Expose
    @SerializedName("https_gate_v2")
    public int httpsGateV2;

    @Expose
    @SerializedName("https_gate_white_hosts")
    public String[] httpsGateWhiteHosts;

    @SerializedName("is_use_https")
    public boolean useHttps;

    @Expose
    @SerializedName("update_type")
    public int updateType;

    @Expose
    @SerializedName("update_times")
    public int updateTimes;

    @SerializedName("xshop_upyun_upload_url")
    public String uploadUrl;
}
