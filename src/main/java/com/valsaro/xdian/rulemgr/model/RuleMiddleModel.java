/*
 * Holds the middle section of the rule home data. It is a list of entries, each with a title, an
 * icon and a target string, and has no logic.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RuleMiddleModel extends MineBexBaseModel {

    @SerializedName("items")
    public List<Item> mItems;

    public static class Item extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("icon")
        public String mIcon;

        @SerializedName("target")
        public String mTarget;
    }

}
