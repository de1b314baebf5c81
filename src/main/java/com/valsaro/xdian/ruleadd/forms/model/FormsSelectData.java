/*
 * Gson model for a select list: a title and its FormsSelectModel options in JSON order, null when
 * the items key is absent.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 选择项内容
 */
public class FormsSelectData extends MineBexBaseModel {
	@SerializedName("title")
	public String mTitle;
	@SerializedName("items")
	public List<FormsSelectModel> mFormsSelectModels;

}
