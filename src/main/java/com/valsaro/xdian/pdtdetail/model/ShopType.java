/*
 * Gson model of one shop icon: the icon string and its integer width and height, read from the
 * keys icon, width and height.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopType extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;
    @SerializedName("width")
    public int mWidth;
    @SerializedName("height")
    public int mHeight;
}
