/*
 * Holds one customer's profile as Gson parses it from JSON, with each field mapped by its
 * SerializedName key. The activity feed fragment binds it to the customer header.
 */
package com.valsaro.xdian.vip.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipCustomerInfo extends MineBexBaseModel{

    @SerializedName("id")
    public String mId;
    @SerializedName("uid")
    public String mUid;
    @SerializedName("nick")
    public String mNick;
    /**
     * Counts and totals arrive as strings, so callers must format or parse them themselves.
     */
    @SerializedName("order_count")
    public String mOrderCount;
    @SerializedName("total_fee")
    public String mTotalFee;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("openid")
    public String mOpenId;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("parent_uid")
    public String mParentUid;
    @SerializedName("avatar")
    public String mAvatar;
}
