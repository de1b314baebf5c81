/*
 * Describes a tip: a title, a button text and a list of title/description entries, all parsed from
 * the response's tip block.
 */
package com.valsaro.xdian.vip.wxgroup.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TipModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("btn_text")
    public String mBtnText;
    @SerializedName("content")
    public List<ContentBean> mContent;

    /**
     * One titled paragraph inside the tip's content list.
     */
    public static class ContentBean extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
    }
}
