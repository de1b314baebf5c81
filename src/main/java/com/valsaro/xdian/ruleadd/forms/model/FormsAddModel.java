/*
 * Gson model for an "add" row in a form: serialized names bind JSON keys to the public fields, and
 * the int flags disable and hidde_under_line are read through boolean helpers.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;

import java.util.List;

public class FormsAddModel extends FormsBaseModel {
	@SerializedName("group_key")
	public String mGroupKey;
	@SerializedName("title")
	public String mTitle;
	@SerializedName("title_color")
	public String mTitleColor;
	@SerializedName("add_tip")
	public String mAddTip;
	@SerializedName("icon")
	public String mIcon;
	@SerializedName("max_count")
	public int mMaxCount;
	@SerializedName("action_type")
	public String mActionType;
	@SerializedName("disable")
	public int mDisable;
	@SerializedName("hidde_under_line")
	public int mHideUnderLine;

	/**
	 * Each entry is a RuleAddItemData template, kept in JSON order. The list is null when the
	 * add_template key is absent.
	 */
	@SerializedName("add_template")
	public List<RuleAddItemData> mRuleAddTemplate;

	public boolean isDisable() {
		// Only 1 counts as disabled. Any other value, including 0 when the key is missing, reads
		// as enabled.
		return mDisable == 1;
	}

	public boolean isHideUnderLine() {
		return mHideUnderLine == 1;
	}
}
