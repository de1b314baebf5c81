/*
 * Gson model of the order-detail response: a success flag, a server message and a Data payload
 * holding every section the page shows, from status and items to prices, shipment, receiver and
 * bottom buttons.
 */
package com.valsaro.xdian.trade.orderdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.trade.tradecommon.model.BottomButtonModel;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;
import com.valsaro.xdian.trade.tradecommon.model.ReceiveGroupModel;

import java.util.List;

public class DetailModel extends MineBexBaseModel {

    /**
     * Gson leaves this false when the key is absent, so such a response is invalid.
     */
    @SerializedName("success")
    public boolean mIsSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public Data mData;

    /**
     * A response is usable only when both the flag is set and data was parsed; for example,
     * success true with no "data" key gives false, and the activity shows the failure view.
     */
    public boolean isValidity() {
        return mIsSuccess && mData != null;
    }

    /**
     * Each field maps one JSON key of the payload; lists and nested objects stay null when their
     * key is missing.
     */
    public static class Data extends MineBexBaseModel {
        @SerializedName("status_text")
        public String mStatusText;

        @SerializedName("gmt_create")
        public long mGmtCreate;

        @SerializedName("status_img")
        public String mStatusImg;

        @SerializedName("items")
        public List<CommonProductItemModel> mItems;

        @SerializedName("price_group")
        public List<PriceModel> mPriceModels;

        @SerializedName("order_infos")
        public List<OrderInfoItemModel> mOrderInfoItemModels;

        @SerializedName("shipment")
        public ShipmentModel mShipmentModel;

        @SerializedName("receiver_group")
        public ReceiveGroupModel mReceiveGroupModel;

        @SerializedName("tid")
        public String mTid;

        @SerializedName("oid")
        public String mOid;

        @SerializedName("shop_name")
        public String mShopName;

        @SerializedName("status")
        public String mStatus;

        /**
         * ButtonGroup
         */
        @SerializedName("button_group")
        public List<BottomButtonModel> mBottomButtonModels;
    }
}
