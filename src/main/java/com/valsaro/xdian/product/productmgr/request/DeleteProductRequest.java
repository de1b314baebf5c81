/*
 * Builds a POST request for product deletion that returns CommonData. The caller supplies the shop
 * code and product id through chained setters, which place both in the request body.
 */
package com.valsaro.xdian.product.productmgr.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.product.productmgr.model.CommonData;

public class DeleteProductRequest extends BaseApiRequest<CommonData> {
	public DeleteProductRequest() {
		setApiMethod("xshop.product.delete");
		setRequestType(NetRequest.RequestType.POST);
	}

	public DeleteProductRequest setShopCode(String shopCode) {
		mEntityParams.put("shop_code", shopCode);
		return this;
	}

	public DeleteProductRequest setProductId(String productId) {
		mEntityParams.put("product_id", productId);
		return this;
	}
}
