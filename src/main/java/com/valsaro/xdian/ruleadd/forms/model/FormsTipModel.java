/*
 * Gson model for a tip row with a key, title, value, and background and title color strings.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

/**
 * 提示的表单
 */
public class FormsTipModel extends FormsBaseModel {
	@SerializedName("key")
	public String mKey;
	@SerializedName("title")
	public String mTitle;
	@SerializedName("title_color")
	public String mTitleColor;
	@SerializedName("bg_color")
	public String mBgColor;
	@SerializedName("value")
	public String mValue;

	public int getBgColor() {
		// There is no fallback here: a null, empty or malformed bg_color makes Color.parseColor
		// throw, so the JSON must send a valid color.
		return Color.parseColor(mBgColor);
	}

	public int getTitleColor() {
		return Color.parseColor(mTitleColor);
	}

	public String getKey() {
		return mKey;
	}

}
