package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One type_tips entry of a service type: a title and its tips text.
 */
public class TitleModel extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mLeftTitle;
    @Expose
    @SerializedName("tips")
    public String mRightTitle;
}
