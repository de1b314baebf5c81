package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtTopTitle extends MineBexBaseModel {

    public String title;

    /**
     * 0 marks the title as selected while the detail page is aligned
     */
    @SerializedName("type")
    public int type;

    @SerializedName("begin_title") //开始文案字样
    public String beginTitle;

    @SerializedName("end_title") //结束文案字样
    public String endTitle;

    /**
     * 是否显示时间
     */
    @SerializedName("is_show_time")
    public int isShowTime;

}
