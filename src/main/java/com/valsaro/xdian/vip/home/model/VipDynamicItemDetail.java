/*
 * Gson-mapped item that a feed entry points to, with its id, title, image and target strings.
 */
package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipDynamicItemDetail extends MineBexBaseModel {
    @SerializedName("iid")
    public String mIId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;
}
