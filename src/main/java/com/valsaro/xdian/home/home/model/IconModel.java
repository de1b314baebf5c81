/*
 * List item model wrapping the shop icon entries; each IconItem holds a name, an icon string and a
 * target mapped from JSON.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

import java.util.List;

public class IconModel extends BaseItemModel {

    public List<IconItem> mIcons;

    public IconModel(List<IconItem> icons) {
        mIcons = icons;
    }

    /**
     * Always valid, even when the icon list is null or empty.
     */
    @Override
    public boolean isVerity() {
        return true;
    }

    public static IconModel newInstance(List<IconItem> icons){
        return new IconModel(icons);
    }

    public static class IconItem {

        @SerializedName("name")
        public String name;

        @SerializedName("icon")
        public String icon;

        @SerializedName("target")
        public String target;

    }
}
