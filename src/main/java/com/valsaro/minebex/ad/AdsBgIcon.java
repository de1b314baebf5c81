/*
 * Gson model of a background image: an img string plus integer width and height, which stay 0 when
 * the reply leaves them out.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Background icon drawn behind an ad.
 */
public class AdsBgIcon {
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("width")
    public int mWidth;
    @Expose
    @SerializedName("height")
    public int mHeight;
}
