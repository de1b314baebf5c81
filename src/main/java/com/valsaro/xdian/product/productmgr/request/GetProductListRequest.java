/*
 * Builds a GET request for the managed product list that returns ProductData. Unlike the POST
 * requests, every setter writes into mUrlParams, so page, shop code, search type and search range
 * go in the query string. Each setter returns this for chaining.
 */
package com.valsaro.xdian.product.productmgr.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.product.productmgr.model.ProductData;

public class GetProductListRequest extends BaseApiRequest<ProductData> {

	public GetProductListRequest() {
		setApiMethod("xshop.product.manage.get");
		setRequestType(NetRequest.RequestType.GET);
	}

	@Override
	protected String getRouter() {
		return "bx/product/manager";
	}

	public GetProductListRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

	public GetProductListRequest setShopCode(String state) {
		mUrlParams.put("shop_code", state);
		return this;
	}

	public GetProductListRequest setSearchType(int type) {
		mUrlParams.put("search_type", type);
		return this;
	}

	public GetProductListRequest setSearchRange(int range) {
		mUrlParams.put("search_range", range);
		return this;
	}

}
