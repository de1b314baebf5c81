package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;

/**
 * A full-width banner image of mWidth x mHeight that opens mTarget.
 */
public class ImageBannerModel {
    @SerializedName("img")
    public String mImg;
    @SerializedName("target")
    public String mTarget;
    /**
     * These are primitives, so a size missing from the JSON reads as 0.
     */
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
}
