/*
 * One member row of the group detail list, mapped from the title, desc, avatar and target JSON
 * keys.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

import com.google.gson.annotations.SerializedName;

public class MemberItemModel extends BaseItemModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("target")
    public String mTarget;
}
