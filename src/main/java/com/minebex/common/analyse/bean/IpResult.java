/*
 * Maps the IP lookup reply for Gson: a top-level code field, and a nested data object whose five
 * string fields hold the address, its place and its provider.
 */
package com.minebex.common.analyse.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the public IP lookup: {"code":0,"data":{"ip":..,"country":..,"region":..,"city":..,"isp":..}}.
 */
public class IpResult {
    @SerializedName("code")
    public int mCode;
    @SerializedName("data")
    public IpInfo mInfo;

    public static class IpInfo {
        @SerializedName("ip")
        public String mIp;
        @SerializedName("country")
        public String mCountry;
        @SerializedName("region")
        public String mRegion;
        @SerializedName("city")
        public String mCity;
        @SerializedName("isp")
        public String mIsp;
    }
}
