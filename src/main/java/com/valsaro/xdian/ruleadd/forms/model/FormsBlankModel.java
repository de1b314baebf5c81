/*
 * Gson model for a blank spacer row: height and bg_color come from JSON, and getBgColor converts
 * the color string to an int through the app-wide context.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.xsdk.R;

public class FormsBlankModel extends FormsBaseModel {
	/**
	 * Must be a form that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
	 */
	@SerializedName("bg_color")
	public String mBgColor;
	@SerializedName("height")
	public int mHeight;

	public int getBgColor() {
		// Empty gives the bg_base colour; a malformed string makes parseColor throw.
		return TextUtils.isEmpty(mBgColor) ? ContextCompat.getColor(AppContext.getContext(), R.color.bg_base) : Color.parseColor(mBgColor);
	}
}
