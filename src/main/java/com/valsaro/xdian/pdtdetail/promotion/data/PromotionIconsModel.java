package com.valsaro.xdian.pdtdetail.promotion.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A promotion icon or tag: one entry of the JSON list a ColorTextView draws, and the image url of a
 * promotion row's tag.
 */
public class PromotionIconsModel extends MineBexBaseModel {
    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("content")
    public String content;

    @SerializedName("fg_color")
    public String fgColor;

    @SerializedName("bg_color")
    public String bgColor;
}
