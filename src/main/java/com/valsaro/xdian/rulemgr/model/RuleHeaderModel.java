/*
 * Holds the header section of the rule home data, filled from the JSON keys title and desc.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RuleHeaderModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;
}
