/*
 * Gson-mapped response for the deliver screen. It holds a success flag, a message and a data block
 * with the receiver group, order infos, product items and the shipping companies. ShipItem entries
 * make up both the common and the full company lists, and each entry is marked as either a plain
 * entry or a category.
 */
package com.valsaro.xdian.trade.deliver.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.trade.orderdetail.model.OrderInfoItemModel;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;
import com.valsaro.xdian.trade.tradecommon.model.ReceiveGroupModel;

import java.util.List;

public class DeliverInfoModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public DeliverInfoData mData;

    /**
     * Usable only when the server reported success and also sent a data block; a successful reply
     * with no data still counts as invalid.
     */
    public boolean isValidity() {
        return mSuccess && mData != null;
    }

    public static class DeliverInfoData {
        @SerializedName("receiver_group")
        public ReceiveGroupModel receiverGroup;
        @SerializedName("order_infos")
        public List<OrderInfoItemModel> orderInfos;
        @SerializedName("items")
        public List<CommonProductItemModel> items;

        //发货的快递公司列表模型
        @SerializedName("shipdelivery_companys")
        public ShipDeliveryCompanys shipDeliveryCompanys;
    }

    public static class ShipDeliveryCompanys extends MineBexBaseModel {

        /**
         * 常用发货方式
         */
        @SerializedName("commons")
        public List<ShipItem> mCommons;

        /**
         * 所有发货方式
         */
        @SerializedName("all_ships")
        public List<ShipItem> mAlls;

        public static final String TYPE_CATEGORY = "category";
        public static final String TYPE_NORMALL = "normall";

        public static class ShipItem extends MineBexBaseModel {
            @SerializedName("desc")
            public String mDesc;
            /**
             * Not mapped by a SerializedName key; it defaults to TYPE_NORMALL, and the constructor
             * lets code build entries of either type, e.g. new ShipItem(desc, TYPE_CATEGORY).
             */
            public String mType = TYPE_NORMALL;

            @SerializedName("key")
            public String mKey;

            public ShipItem(String desc, String type) {
                mDesc = desc;
                mType = type;
            }

            /**
             * TextUtils.equals treats a null mType as unequal, so such an item counts as a normal
             * entry.
             */
            public boolean isCategory() {
                return TextUtils.equals(mType, TYPE_CATEGORY);
            }
        }
    }
}
