/*
 * Holds one entry of the list's bottom bar as parsed from the response, and decides whether that
 * entry has enough data to be shown.
 */
package com.valsaro.xdian.vip.wxgroup.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.share.BxShareModel;

/**
 * 列表底部bar model
 */
public class BottomBarModel extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("type")
    public String mType;//"share_product" 群商品, "share_shop" 分享微信群, "share_coupon" 优惠券
    @SerializedName("share_info")
    public BxShareModel mBxShareModel;

    /**
     * True only when mType is non-empty and either mDesc is non-empty or a share model is present.
     * For example, a non-empty type with an empty desc and a null share_info gives false, and the
     * bar slot is hidden.
     */
    public boolean isVerify() {
        return (!TextUtils.isEmpty(mDesc) || mBxShareModel != null) && !TextUtils.isEmpty(mType);
    }
}
