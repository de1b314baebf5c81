/*
 * Holds a filter definition parsed from JSON. It has a type string and a list of items, each with
 * a title and its own type string, and contains no logic.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RuleFilterModel extends MineBexBaseModel {

    @SerializedName("type")
    public String mModelType;

    @SerializedName("items")
    public List<Item> mItems;

    public static class Item extends MineBexBaseModel{

        @SerializedName("title")
        public String mTitle;

        @SerializedName("type")
        public String mItemType;
    }
}
