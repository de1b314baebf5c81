/*
 * Gson model for a general form item with title, description and content text, int flags, and
 * optional nested detail-page, filter and select data. The color getters parse the JSON color
 * strings and fall back to fixed hex defaults when a string is empty. The int flags read as
 * booleans that are true only for 1.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class FormsItemModel extends FormsBaseModel {

	@SerializedName("key")
	public String mKey;
	@SerializedName("content_key")
	public String mContentKey;
	@SerializedName("value")
	public String mValue;
	@SerializedName("page_title")
	public String mPageTitle;
	@SerializedName("title")
	public String mTitle;
	@SerializedName("title_color")
	public String mTitleColor;
	@SerializedName("des")
	public String mDes;
	@SerializedName("des_color")
	public String mDesColor;
	@SerializedName("content")
	public String mContent;
	@SerializedName("content_color")
	public String mContentColor;
	@SerializedName("show_arrow")
	public int mShowArrow;
	@SerializedName("disable")
	public int mDisable;
	@SerializedName("allow_point")
	public int mAllowPoint;
	@SerializedName("input_des")
	public String mInputDesc;

	@SerializedName("data")
	public FormsDetailModel mFormsDetailModel;
	@SerializedName("filter_data")
	public FormsItemFilterData mFormsItemFilterData;
	@SerializedName("select_data")
	public FormsSelectData mFormsSelectData;
	@SerializedName("action_type")
	public String mActionType;
	@SerializedName("hidde_under_line")
	public int mHideUnderLine;

	/**
	 * Starts as an empty string, and a key absent from the JSON leaves it that way.
	 */
	@SerializedName("unit")
	public String mUnit = "";

	/**
	 * 内部自己处理的属性，是否是输入状态
	 */
	public boolean mIsInput = false;

	public String getKey() {
		return mKey;
	}

	public int getTitleColor(){
		// A null or empty title_color gives #333333, that is 0xFF333333. A malformed string makes
		// parseColor throw IllegalArgumentException.
		return TextUtils.isEmpty(mTitleColor)?Color.parseColor("#333333"):Color.parseColor(mTitleColor);
	}

	public int getDesColor() {
		// The description falls back to the lighter #B8B8B8.
		return TextUtils.isEmpty(mDesColor)?Color.parseColor("#B8B8B8"):Color.parseColor(mDesColor);
	}

	public int getContentColor() {
		return TextUtils.isEmpty(mContentColor)?Color.parseColor("#333333"):Color.parseColor(mContentColor);
	}

	public boolean isShowArrow() {
		return mShowArrow == 1;
	}

	public boolean isDisable() {
		return mDisable == 1;
	}

	public boolean isAllowPoint() {
		return mAllowPoint == 1;
	}

	public boolean isHideUnderLine() {
		return mHideUnderLine == 1;
	}
}
