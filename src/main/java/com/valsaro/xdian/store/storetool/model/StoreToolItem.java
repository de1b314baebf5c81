/*
 * One tool entry read with Gson, where the JSON key icon fills mImage and u_name fills mUName,
 * plus an optional list of selectable options.
 */
package com.valsaro.xdian.store.storetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreToolItem extends MineBexBaseModel {
    @SerializedName("name")
    public String mName;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("icon")
    public String mImage;
    @SerializedName("u_name")
    public String mUName;
    public List<StoreToolItemSelectData> mStoreToolItemSelectData;
}
