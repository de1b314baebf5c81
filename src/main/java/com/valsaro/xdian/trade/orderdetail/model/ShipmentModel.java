/*
 * Shipment summary read from JSON: top and bottom text, an order id and a target string.
 */
package com.valsaro.xdian.trade.orderdetail.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc：物流信息model
 * <p>
 */
public class ShipmentModel extends MineBexBaseModel {

    @SerializedName("top_text")
    public String mTopText;

    @SerializedName("bottom_text")
    public String mBottomText;

    @SerializedName("oid")
    public String mOid;

    @SerializedName("target")
    public String mTarget;

    /**
     * True when at least one of the three texts is non-empty; all three null or empty gives false.
     */
    public boolean isValidity() {
        return !(TextUtils.isEmpty(mTopText) && TextUtils.isEmpty(mBottomText) && TextUtils.isEmpty(mOid));
    }

}
