/*
 * Holds one entry of the rule list, where the type string picks which of the two payload fields
 * carries the entry. The two type constants double as the JSON keys of those fields, and getItem
 * returns the matching payload. A missing or unknown type makes getItem return null, so callers
 * must handle null.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RuleData extends MineBexBaseModel {

    public static final String TYPE_RULE_ITEM = "type_rule_item";
    public static final String TYPE_BLANK = "type_blank";

    @SerializedName("type")
    public String mItemType;

    @SerializedName(TYPE_RULE_ITEM)
    public RuleItemModel mRuleItemModel;

    @SerializedName(TYPE_BLANK)
    public RuleBlankModel mRuleBlankModel;

    public MineBexBaseModel getItem(){
        if (TYPE_RULE_ITEM.equals(mItemType)){
            return mRuleItemModel;
        }
        if (TYPE_BLANK.equals(mItemType)){
            return mRuleBlankModel;
        }
        return null;
    }
}
