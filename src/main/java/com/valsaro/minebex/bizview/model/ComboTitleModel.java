package com.valsaro.minebex.bizview.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * A section title: text, or an image of mWidth x mHeight (750-wide design px), with promotion icons.
 */
public class ComboTitleModel {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("img")
    public String mImg;
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("y_offset")
    public int yOffset;
    @SerializedName("show_view_gap")
    public boolean isShowViewGap;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /** A title needs text or an image with a usable size. */
    public boolean isValidity() {
        // Text alone is enough. An image counts only when both width and height are above zero,
        // for example 750 x 120.
        return !TextUtils.isEmpty(mTitle) || (!TextUtils.isEmpty(mImg) && mWidth > 0 && mHeight > 0);
    }
}
