/*
 * Gson model for a keyed group row whose items are a list of lists, each inner list holding the
 * RuleAddItemData of one nested JSON array.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;

import java.util.List;

public class FormsGroupModel extends FormsBaseModel {
	@SerializedName("key")
	public String mKey;
	@SerializedName("title")
	public String mTitle;
	@SerializedName("items")
	public List<List<RuleAddItemData>> mRuleAddItemDatas;

	public String getKey() {
		return mKey;
	}
}
