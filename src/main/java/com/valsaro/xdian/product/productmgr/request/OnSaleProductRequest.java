/*
 * Builds a POST request that puts a product on sale and returns CommonData. Shop code, product id
 * and iid are set through chained setters into the body.
 */
package com.valsaro.xdian.product.productmgr.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.product.productmgr.model.CommonData;

public class OnSaleProductRequest extends BaseApiRequest<CommonData> {
	public OnSaleProductRequest() {
		setApiMethod("xshop.product.on.sale");
		setRequestType(NetRequest.RequestType.POST);
	}

	public OnSaleProductRequest setShopCode(String shopCode) {
		mEntityParams.put("shop_code", shopCode);
		return this;
	}

	public OnSaleProductRequest setProductId(String productId) {
		mEntityParams.put("product_id", productId);
		return this;
	}

	public OnSaleProductRequest setIid(String iid) {
		mEntityParams.put("iid", iid);
		return this;
	}
}
