/*
 * Gson maps a shipment query response onto this model: a success flag, a message, and a nested
 * Data block with the shipment and carrier identifiers, timeline entries, ordered products, phone
 * strings and an integer type.
 */
package com.valsaro.xdian.trade.shipment.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;

import java.util.List;

public class ShipmentListModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mIsSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public Data mData;

    /**
     * Read mData only after this returns true, because a failed response or one with no data block
     * still leaves mData null.
     */
    public boolean isValidity() {
        return mIsSuccess && mData != null;
    }

    public static class Data extends MineBexBaseModel{
        @SerializedName("shipment_id")
        public String mShipmentId;
        @SerializedName("out_sid")
        public String mOutSid;
        @SerializedName("company")
        public String mCompany;
        @SerializedName("shipment_details")
        public List<ShipmentStateModel> mShipmentItems;
        @SerializedName("order_items")
        public List<CommonProductItemModel> mProductItems;
        @SerializedName("company_phones")
        public List<String> mCompanyPhones;
        @SerializedName("type")
        public int mType;
    }
}
