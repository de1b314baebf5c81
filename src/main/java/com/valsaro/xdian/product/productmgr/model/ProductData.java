/*
 * Gson model of the product list response: success, message, and one page of data holding its page
 * number, a has-more flag and the product items.
 */
package com.valsaro.xdian.product.productmgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductData extends MineBexBaseModel {
	@SerializedName("success")
	public boolean mSuccess;
	@SerializedName("message")
	public String mMessage;

	@SerializedName("data")
	public Product mData;

	public static class Product extends MineBexBaseModel {
		@SerializedName("page")
		public int mPage;

		@SerializedName("has_more")
		public boolean mHasMore;

		@SerializedName("product_lists")
		public List<ProductItem> mProducts;
	}
}
