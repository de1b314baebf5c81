/*
 * Marquee block of the home header. It holds an image, a target and info entries parsed from JSON,
 * plus a MarqueeItem wrapper list that code sets separately.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.home.view.marquee.MarqueeItem;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

import java.util.List;

public class MarqueeModel extends BaseItemModel {

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("infos")
    public List<MarqueeInfo> mInfos;

    /**
     * Not mapped from JSON; stays null until setWarpperList is called.
     */
    List<MarqueeItem> mWrapperList;

    /**
     * Valid only after a non-empty wrapper list has been set; the parsed infos alone don't make it
     * valid.
     */
    @Override
    public boolean isVerity() {
        return mWrapperList != null && mWrapperList.size() != 0;
    }

    public void setWarpperList(List<MarqueeItem> warpperList) {
        mWrapperList = warpperList;
    }

    public List<MarqueeItem> getWrapperList() {
        return mWrapperList;
    }

    public static class MarqueeInfo {

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

    }
}
