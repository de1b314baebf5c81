/*
 * Gson-mapped single feed entry: time and description text, the member's avatar image and target,
 * and the item detail it shows.
 */
package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipDynamicDataItem extends MineBexBaseModel {
    @SerializedName("show_time")
    public String mShowTime;

    @SerializedName("show_desc")
    public String mShowDesc;

    @SerializedName("member_target")
    public String mMemberTarget;

    @SerializedName("member_avatar_img")
    public String mMemberAvatarImg;

    @SerializedName("show_item")
    public VipDynamicItemDetail mVipDynamicItemDetail;
}
