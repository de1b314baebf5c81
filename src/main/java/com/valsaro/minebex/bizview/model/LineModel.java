package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;

/**
 * A divider row: height in dp and background colour.
 */
public class LineModel {
    @SerializedName("height")
    public int height;
    /**
     * The colour is kept as the string sent. A missing height reads as 0.
     */
    @SerializedName("bg_color")
    public String bgColor;
}
