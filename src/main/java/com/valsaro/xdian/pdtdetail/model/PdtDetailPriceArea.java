/*
 * Deserialized price section of a product detail page. type is compared with TYPE_NORMAL or
 * TYPE_XIAN_LIANG_GOU. The class also carries labels and a followed count with a suffix that keeps
 * its default when the key is absent. A nested XianLiangGouItem holds the limit, sold count and
 * their prefix and suffix texts.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtDetailPriceArea extends MineBexBaseModel {
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_XIAN_LIANG_GOU = "xianlianggou";
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("labels")
    public List<String> labels;

    /**
     * 想买数量的后缀 默认为“人想买”
     */
    @Expose
    @SerializedName("follow_num_postfix")
    public String followedNumPostfix = "人想买";

    /**
     * 关注、想买的数量
     */
    @Expose
    @SerializedName("followed_num")
    public int followedNum;

    @Expose
    @SerializedName("xianlianggou")
    public XianLiangGouItem xianLiangGouItem;

    /**
     * Returns the constant 0 and does not read xianLiangGouItem.soldNum or any other field.
     */
    public int getSoldNum() {
        return 0;
    }

    /**
     * Limited-quantity figures read from the JSON key xianlianggou: num is the limit and soldNum
     * the amount sold, each with its own display texts.
     */
    public static class XianLiangGouItem extends MineBexBaseModel {
        /**
         * 额外字样
         */
        @Expose
        @SerializedName("top_tip")
        public String topTip = "";

        /**
         * 销量的描述
         */
        @Expose
        @SerializedName("desc")
        public String desc;

        /**
         * 限量值
         */
        @Expose
        @SerializedName("num")
        public int num;

        /**
         * 已售值
         */
        @Expose
        @SerializedName("sold_num")
        public int soldNum;

        /**
         * 已售前缀
         */
        @Expose
        @SerializedName("sold_num_prefix")
        public String soldNumPrefix;

        /**
         * 已售数量后缀
         */
        @Expose
        @SerializedName("sold_num_postfix")
        public String soldNumPostfix;

        /**
         * 已售前缀说明
         */
        @Expose
        @SerializedName("sold_num_prefix_v2")
        public String soldNumPostfixV2;

        /**
         * 总销量描述文案
         */
        @Expose
        @SerializedName("total_sold_des")
        public String total_sold_des;
    }
}
