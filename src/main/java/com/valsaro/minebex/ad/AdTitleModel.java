/*
 * Gson model of an ad's title text: title, subtitle and title colour, each kept as the raw string
 * from the reply.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;

/**
 * Title block of an ad.
 */
public class AdTitleModel {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("sub_title")
    public String mSubTitle;
    @SerializedName("title_color")
    public String mTitleColor;
}
