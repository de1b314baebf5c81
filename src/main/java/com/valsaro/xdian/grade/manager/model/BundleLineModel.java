/*
 * Gson-mapped blank separator item holding a background color string and a height.
 */
package com.valsaro.xdian.grade.manager.model;

import com.google.gson.annotations.SerializedName;

public class BundleLineModel extends _BaseItemModel {

    @SerializedName("bg_color")
    public String mBgColor;
    @SerializedName("height")
    public int mHeight;

    /**
     * Copies only the color and the height into a fresh instance.
     */
    @Override
    public _BaseItemModel getDeepCopyObj() {
        BundleLineModel bundleLineModel = new BundleLineModel();
        bundleLineModel.mBgColor = mBgColor;
        bundleLineModel.mHeight = mHeight;
        return bundleLineModel;
    }
}
