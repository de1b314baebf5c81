/*
 * Gson model for a second-level page's data: result text, its RuleAddItemData entries and the
 * FormsFilter options, each list null when its JSON key is absent.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;

import java.util.List;

/**
 * 二级页面
 */
public class FormsDetailModel extends MineBexBaseModel{
	@SerializedName("result_content")
	public String mResultContent;

	@SerializedName("items")
	public List<RuleAddItemData> mRuleAddItemDatas;

	@SerializedName("filter_list")
	public List<FormsFilter> mFormsFilters;
}
