package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion badge drawn over a product image.
 */
public class IconPromotion extends MineBexBaseModel {
    @Expose
    @SerializedName("icon")
    public String mIcon;
    /**
     * Size as sent; 0 when missing from the reply.
     */
    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;
    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;
    /** right_top, left_top or left_center */
    @Expose
    @SerializedName("position")
    public String mPosition;
    /** seconds; 0 or less means no start bound */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    /** seconds; 0 or less means no end bound */
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @Expose
    @SerializedName("icon_filter")
    public boolean mIconFilter;
}
