/*
 * Builds a POST request that takes a product off sale and returns CommonData. Shop code, product
 * id and iid are all set through chained setters into the request body.
 */
package com.valsaro.xdian.product.productmgr.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.product.productmgr.model.CommonData;

public class OffSaleProductRequest extends BaseApiRequest<CommonData> {
	public OffSaleProductRequest() {
		setApiMethod("xshop.product.off.sale");
		setRequestType(NetRequest.RequestType.POST);
	}

	public OffSaleProductRequest setShopCode(String shopCode) {
		mEntityParams.put("shop_code", shopCode);
		return this;
	}

	public OffSaleProductRequest setProductId(String productId) {
		mEntityParams.put("product_id", productId);
		return this;
	}

	public OffSaleProductRequest setIid(String iid) {
		mEntityParams.put("iid", iid);
		return this;
	}
}
