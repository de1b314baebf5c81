/*
 * Gson-mapped body of one page of messages: the page's items, the has_more flag for paging, a
 * success flag with its message text, and separate balance and trade message counts, each filled
 * from the JSON key named on it.
 */
package com.valsaro.xdian.member.message.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 消息结果
 */
public class MessageResult extends MineBexBaseModel{

    @SerializedName("assets_message_cnt")
    public int mAssetsMessageCnt;   //余额消息数量
    @SerializedName("has_more")
    public boolean mHasMore;        //是否还有下一页
    @SerializedName("message")
    public String mMessage;         //提示消息
    @SerializedName("messages")
    public List<MessageItem> mMessages;  //分页消息对象列表
    @SerializedName("success")
    public boolean mSuccess;        //请求是否成功
    @SerializedName("trade_message_cnt")
    public int mTradeMessageCnt;    //交易消息数量

}
