/*
 * Gson-mapped success flag and message returned by the product action requests.
 */
package com.valsaro.xdian.product.productmgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonData extends MineBexBaseModel {
	@SerializedName("success")
	public boolean mSuccess;

	@SerializedName("message")
	public String mMessgae;
}
