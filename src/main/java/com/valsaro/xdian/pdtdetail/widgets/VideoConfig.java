/*
 * Gson-mapped pdt_ishide_video flag, false unless the JSON sets it to true.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import com.google.gson.annotations.SerializedName;

public class VideoConfig {

    @SerializedName("pdt_ishide_video")
    private boolean hideVideo = false;


    public boolean getHideVideo() {
        return hideVideo;
    }
}
