/*
 * Gson model of the icon before a product title: the image plus its width and height, read from
 * the JSON keys named in @SerializedName.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The icon shown before a product's title.
 */
public class ProductSelfIcon extends MineBexBaseModel {
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;
    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;
}
