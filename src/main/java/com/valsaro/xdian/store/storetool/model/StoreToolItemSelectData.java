/*
 * A selectable tool option read from the JSON keys title and target; as a PickerItem, its title
 * serves as the label and its target as the value.
 */
package com.valsaro.xdian.store.storetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.view.PickerItem;

public class StoreToolItemSelectData extends MineBexBaseModel implements PickerItem {
    @SerializedName("target")
    public String mTarget;
    @SerializedName("title")
    public String mTitle;

    @Override
    public String getLabel() {
        return this.mTitle;
    }

    @Override
    public String getValue() {
        return this.mTarget;
    }
}
