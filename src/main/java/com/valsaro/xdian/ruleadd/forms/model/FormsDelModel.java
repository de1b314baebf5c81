package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.rule.R;

/**
 * Delete row whose colors fall back to the xsdk_main_gray and xsdk_main_color colours when unset.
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
		// Empty gives the xsdk_main_gray colour; a set value is parsed as an ARGB int.
		return TextUtils.isEmpty(mTitleColor) ? ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_gray) : Color.parseColor(mTitleColor);
	}

	public int getContentColor() {
		// Same as getTitleColor: the xsdk_main_color colour when empty, parsed color otherwise.
		return TextUtils.isEmpty(mContentColor) ? ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color) : Color.parseColor(mContentColor);
	}

	public boolean isDisable() {
		return mDisable == 1;
	}

}
