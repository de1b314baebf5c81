/*
 * Shared base for form rows, holding state that is not parsed from JSON: whether the row is
 * hidden, and its source array index, which is -1 by default.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class FormsBaseModel extends MineBexBaseModel {
	/**
	 * 表单是否隐藏
	 */
	public boolean mIsFiltered = false;

	/**
	 * 表单位于请求的第几个数组
	 */
	public int mGroupIndex = -1;

	public boolean isFiltered() {
		return mIsFiltered;
	}
}
