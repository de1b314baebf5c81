package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;

/**
 * A child entry of a grouped ad.
 */
public class AdsKids {
    @SerializedName("img")
    public String mImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("target")
    public String mTarget;
}
