/*
 * Gson model for an image row: a URL plus width and height ints taken from the JSON as given.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.google.gson.annotations.SerializedName;

public class FormsImgModel extends FormsBaseModel {
	@SerializedName("width")
	public int mWidth;
	@SerializedName("height")
	public int mHeight;
	@SerializedName("url")
	public String mUrl;
}
