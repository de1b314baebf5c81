/*
 * Gson model for an on/off switch row identified by key, with separate texts for the open and
 * closed states, plus a filter type and an action type.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FormsSwitchModel extends FormsBaseModel {
	@SerializedName("key")
	public String mKey;
	@SerializedName("value")
	public String mValue;
	@SerializedName("title")
	public String mTitle;
	@SerializedName("title_color")
	public String mTitleColor;
	@SerializedName("open_content")
	public String mOpenContent;
	@SerializedName("close_content")
	public String mCloseContent;
	@SerializedName("disable")
	public int mDisable;
	@SerializedName("filter_type")
	public String mFilterType;
	@SerializedName("action_type")
	public String mActionType;

	public String getKey() {
		return mKey;
	}

	public int getTitleColor() {
		// An empty title_color falls back to #333333.
		return TextUtils.isEmpty(mTitleColor)?Color.parseColor("#333333"):Color.parseColor(mTitleColor);
	}

	public boolean isChecked() {
		// The state is held in the string value, and only exactly "1" is on. "true", "01" and null
		// all read as off.
		return "1".equals(mValue);
	}

	public boolean isDisable() {
		return mDisable == 1;
	}

}
