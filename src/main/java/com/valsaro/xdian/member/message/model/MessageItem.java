/*
 * Gson-mapped message entry: date_time is kept as a plain string, and msg_content maps to the
 * nested MessageContent, which holds the message's text, description, icon, title, title colour
 * and link, each read from the JSON key named on it.
 */
package com.valsaro.xdian.member.message.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 消息model
 */

public class MessageItem extends MineBexBaseModel{

    @SerializedName("date_time")
    public String mDataTime;
    @SerializedName("msg_content")
    public MessageContent mMessageContent;

    public static class MessageContent extends MineBexBaseModel {
        @SerializedName("content")
        public String content;
        @SerializedName("des")
        public String desc;
        @SerializedName("icon")
        public String icon;
        @SerializedName("title")
        public String title;
        @SerializedName("title_color")
        public String title_color;
        @SerializedName("url")
        public String url;
    }

}
