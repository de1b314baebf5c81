/*
 * Gson model of one rating tag: id read from tag_id, name, count, the cixing value stored in xing,
 * and a not_show_detail int flag.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 评价Tag
 */
public class RatingTag extends MineBexBaseModel {

    @Expose
    @SerializedName("tag_id")
    public int id;
    @Expose
    public String name;
    @Expose
    public int count;

    @Expose
    @SerializedName("cixing")
    public int xing;

    @Expose
    public int not_show_detail;
}
