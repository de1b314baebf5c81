/*
 * Gson model of an image URL with its size. Width and height stay 1 unless the JSON sets them.
 */
package com.valsaro.xdian.xsdk.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ImgModel extends MineBexBaseModel {

    @SerializedName("img")
    public String img;

    @SerializedName("width")
    public int width = 1;

    @SerializedName("height")
    public int height = 1;

}
