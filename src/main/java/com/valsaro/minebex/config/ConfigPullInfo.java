package com.valsaro.minebex.config;

import com.google.gson.annotations.SerializedName;

/**
 * How often one kind of remote config is pulled.
 */
public class ConfigPullInfo {
    /** e.g. "polling" */
    @SerializedName("type")
    public String type;
    /** seconds */
    @SerializedName("interval")
    public int interval;
}
