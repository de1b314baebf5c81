/*
 * Gson model for the filter block attached to a list item: a title and its FormsFilter options, in
 * JSON order.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 列表项的过滤
 */
public class FormsItemFilterData extends MineBexBaseModel {
	@SerializedName("title")
	public String mTitle;
	@SerializedName("items")
	public List<FormsFilter> mFilters;

}
