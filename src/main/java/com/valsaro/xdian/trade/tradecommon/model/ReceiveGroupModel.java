/*
 * Gson-mapped receiver details (name, phone and address), which ReceiveModule joins into a name
 * line and an address line.
 */
package com.valsaro.xdian.trade.tradecommon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 通用的收货地址模型
 */

public class ReceiveGroupModel extends MineBexBaseModel {

    @SerializedName("receiver_name")
    public String mReceiverName;

    @SerializedName("receiver_phone")
    public String mReceiverPhone;

    @SerializedName("receiver_address")
    public String mReceiverAddress;

}
