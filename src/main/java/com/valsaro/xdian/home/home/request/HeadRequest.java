/*
 * GET request for the home header whose response parses into HomeHeadModel; setShopCode adds the
 * shop_code URL parameter and returns the request so calls can be chained.
 */
package com.valsaro.xdian.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.home.home.model.HomeHeadModel;

public class HeadRequest extends BaseApiRequest<HomeHeadModel> {

    public HeadRequest() {
        setApiMethod("xshop.home.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public HeadRequest setShopCode(String shopCode){
        mUrlParams.put("shop_code", shopCode);
        return this;
    }
}
