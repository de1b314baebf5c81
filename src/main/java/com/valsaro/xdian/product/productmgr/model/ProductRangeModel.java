/*
 * Gson pair of an integer status and its display description.
 */
package com.valsaro.xdian.product.productmgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductRangeModel extends MineBexBaseModel {
	@SerializedName("status")
	public int mStatus;
	@SerializedName("status_desc")
	public String mStatusDesc;
}
