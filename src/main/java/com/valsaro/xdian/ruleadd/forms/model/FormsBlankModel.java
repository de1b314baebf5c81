package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.R;

/**
 * Spacer row with a height and an optional background color.
 */
public class FormsBlankModel extends FormsBaseModel {
	@SerializedName("bg_color")
	public String mBgColor;
	@SerializedName("height")
	public int mHeight;

	public int getBgColor() {
		// Empty gives a resource id, not a color int; a malformed string makes parseColor throw.
		return TextUtils.isEmpty(mBgColor) ? R.color.bg_base : Color.parseColor(mBgColor);
	}
}
