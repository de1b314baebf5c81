/*
 * One row of the price group: a left and a right text, each with its own colour string and integer
 * size read from JSON.
 */
package com.valsaro.xdian.trade.orderdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc：价格model
 * <p>
 */
public class PriceModel extends MineBexBaseModel {
    @SerializedName("left_text")
    public String mLeftText;

    @SerializedName("left_text_color")
    public String mLeftTextColor;

    /**
     * Gson leaves the size at 0 when the key is missing.
     */
    @SerializedName("left_text_size")
    public int mLeftTextSize;

    @SerializedName("right_text")
    public String mRightText;

    @SerializedName("right_text_color")
    public String mRightTextColor;

    @SerializedName("right_text_size")
    public int mRightTextSize;
}
