/*
 * Tip content, plus the is_show_time value kept as an int flag.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;

public class ShowTimeTip {

    public String content;

    @SerializedName("is_show_time")
    public int showTime;
}
