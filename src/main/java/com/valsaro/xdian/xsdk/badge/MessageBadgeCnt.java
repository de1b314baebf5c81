/*
 * Gson model for the badge response: a success flag plus asset and trade message counts, which
 * BadgeManager adds together.
 */
package com.valsaro.xdian.xsdk.badge;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MessageBadgeCnt extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("assets_message_cnt")
    public int assets_message_cnt;

    @SerializedName("trade_message_cnt")
    public int trade_message_cnt;
}
