/*
 * Gson model of a floating button: an image URL and its target.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtDetailFloatButton extends MineBexBaseModel {
    @SerializedName("img")
    public String mFloatImg;
    @SerializedName("target")
    public String mTarget;
}
