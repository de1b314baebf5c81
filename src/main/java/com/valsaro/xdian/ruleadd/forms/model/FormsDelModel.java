package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.rule.R;

/**
 * Delete row whose colors fall back to resource ids when unset.
 */
public class FormsDelModel extends FormsBaseModel {
	@SerializedName("title")
	public String mTitle;
	@SerializedName("title_color")
	public String mTitleColor;
	@SerializedName("content")
	public String mContent;
	@SerializedName("content_color")
	public String mContentColor;
	@SerializedName("disable")
	public int mDisable;
	@SerializedName("action_type")
	public String mActionType;

	public int getTitleColor() {
		// The empty-string fallback is R.color.xsdk_main_gray as a resource id, while a set value
		// is a parsed ARGB int, so callers get two different kinds of int.
		return TextUtils.isEmpty(mTitleColor) ? R.color.xsdk_main_gray : Color.parseColor(mTitleColor);
	}

	public int getContentColor() {
		// Same mixed return as getTitleColor: resource id when empty, parsed color otherwise.
		return TextUtils.isEmpty(mContentColor) ? R.color.xsdk_main_color : Color.parseColor(mContentColor);
	}

	public boolean isDisable() {
		return mDisable == 1;
	}

}
