/*
 * Gson model for one selectable option that can point to a target. Its label and value come from
 * select_txt and select_value, and getTarget returns target unchanged.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 选择项内容
 */
public class FormsSelectModel extends MineBexBaseModel implements FormsOption {
	@SerializedName("target")
	public String mTarget;
	@SerializedName("method")
	public String mMethod;
	@SerializedName("rule_id")
	public String mRuleId;
	@SerializedName("select_txt")
	public String mSelectTxt;
	@SerializedName("select_value")
	public String mSelectValue;

	@Override
	public String getLabel() {
		return mSelectTxt;
	}

	@Override
	public String getValue() {
		return mSelectValue;
	}

	public FormsFilter getFilter() {
		return null;
	}

	@Override
	public String getTarget() {
		return mTarget;
	}

	@Override
	public String getParams() {
		// Concatenates without URL-encoding. For method add and rule_id 7 it yields
		// method=add&rule_id=7, and a missing field appears as the text null.
		return "method=" + mMethod + "&rule_id=" + mRuleId;
	}
}
