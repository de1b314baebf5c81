package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A pair of left and right title strings for a two-sided header row.
 */
public class TitleModel extends MineBexBaseModel {
    @Expose
    @SerializedName("left_title")
    public String mLeftTitle;
    @Expose
    @SerializedName("right_title")
    public String mRightTitle;
}
