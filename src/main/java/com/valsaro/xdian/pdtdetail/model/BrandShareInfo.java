/*
 * Gson model of the brand share payload: icon, title, description, link and channel for the share
 * itself, plus coupon texts, headline texts and a list of success messages.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandShareInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("share_icon")
    public String mShareIcon;
    @Expose
    @SerializedName("share_title")
    public String mShareTitle;
    @Expose
    @SerializedName("share_desc")
    public String mShareDesc;
    @Expose
    @SerializedName("share_link")
    public String mShareLink;
    @Expose
    @SerializedName("share_channel")
    public String mShareChannel;

    @Expose
    @SerializedName("before_coupon_text")
    public String mBeforeCouponText;
    @Expose
    @SerializedName("after_coupon_text")
    public String mAfterCouponText;
    @Expose
    @SerializedName("share_main_text")
    public String mShareMainText;
    @Expose
    @SerializedName("share_sub_text")
    public String mShareSubText;
    /**
     * Several lines may arrive here, and the list is null when the key is missing from the JSON.
     */
    @Expose
    @SerializedName("share_success_text")
    public List<String> mShareSuccessText;
}
