/*
 * Gson-mapped banner entry with title, description, icon and target strings, which the banner
 * module passes in lists to its vertical adapter.
 */
package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipBanner extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("target")
    public String mTarget;
}
