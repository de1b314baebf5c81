/*
 * Data object of the form-text response, holding the ordered form rows under "items".
 */
package com.valsaro.xdian.ruleadd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RuleAddItemModel extends MineBexBaseModel {

    @SerializedName("items")
    public List<RuleAddItemData> mRuleAddItemDatas;

}
