/*
 * Gson model of an ad's recommendation tracking values: a recommendation id and a type, both kept
 * as strings.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Recommendation tracking data of an ad.
 */
public class RecomInfo {
    @Expose
    @SerializedName("recom_id")
    public String mRecomId;
    @Expose
    @SerializedName("recom_type")
    public String mRecomType;
}
