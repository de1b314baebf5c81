package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

/**
 * A row of icon ads with a title, subtitle and optional title image.
 */
public class IconModel {
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    /**
     * A single Ads entry used as the title image. items holds the row's icon ads.
     */
    @SerializedName("title_img")
    public Ads titleImgData;
    @SerializedName("items")
    public List<Ads> items;
}
