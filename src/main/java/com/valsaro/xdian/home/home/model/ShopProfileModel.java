/*
 * Shop profile figures from the header response: four optional Info entries, each holding a
 * description, a value string and a target.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

public class ShopProfileModel extends BaseItemModel{

    @SerializedName("view")
    public Info mViewer;

    @SerializedName("today_pay")
    public Info mToadyPay;

    @SerializedName("wait_shipping")
    public Info mWaitShipping;

    @SerializedName("wait_refund")
    public Info mWaitRefund;

    /**
     * Valid when at least one of the four entries is present; only when all four are missing is it
     * invalid.
     */
    @Override
    public boolean isVerity() {
        return mToadyPay != null || mViewer != null || mWaitRefund != null || mWaitShipping != null;
    }

    public static class Info extends MineBexBaseModel {
        @SerializedName("desc")
        public String mDesc;

        @SerializedName("value")
        public String mValue;

        @SerializedName("target")
        public String mTarget;

    }
}
