/*
 * Builds a POST request for the proxy cancel method that returns CommonData. The constructor reads
 * the current shop's code from BxAccount, so a current shop must exist when the request is
 * created, and setIids adds the chained iids value.
 */
package com.valsaro.xdian.product.productmgr.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.product.productmgr.model.CommonData;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class CancelProxyRequest extends BaseApiRequest<CommonData> {

	public CancelProxyRequest() {
		setApiMethod("xshop.market.proxy.cancel");
		setRequestType(NetRequest.RequestType.POST);
		mEntityParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
	}

	public CancelProxyRequest setIids(String iids) {
		mEntityParams.put("iids", iids);
		return this;
	}

}
