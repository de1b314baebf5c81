/*
 * Deserialized title section of a product detail page. It holds the description and title text, an
 * optional right-side action whose type is share or favor, and two optional small icons shown
 * before and within the title.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtDetailTitleArea extends MineBexBaseModel {
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("title_area_right_action")
    public RightIcon mRightIcon;

    /**
     * 标题前的小图标
     */
    @SerializedName("pre_icon")
    public PdtTitleIcon mPdtPreTitleIcon;

    /**
     * 标题的小图标
     */
    @SerializedName("icon")
    public PdtTitleIcon mPdtTitleIcon;

    public static class RightIcon extends MineBexBaseModel {
        /**
         * 右上角的按钮是分享
         */
        public static final String TYPE_SHARE = "share";
        /**
         * 右上角的按钮是收藏
         */
        public static final String TYPE_FAVOR = "favor";

        /**
         * Defaults to TYPE_FAVOR when the instance is built through the no-argument constructor
         * and the JSON omits type.
         */
        @Expose
        @SerializedName("type")
        public String type= TYPE_FAVOR;
    }
}
