/*
 * GET request for one page of home items, parsed into HomeListModel; it takes the page and shop
 * code in the constructor, and an optional tab.
 */
package com.valsaro.xdian.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.home.home.model.HomeListModel;

public class ListRequest extends BaseApiRequest<HomeListModel> {

    public ListRequest(int page, String shopCode) {
        setApiMethod("xshop.product.home.item.list.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page", page);
        mUrlParams.put("shop_code", shopCode);
    }

    public ListRequest setTab(String tab) {
        mUrlParams.put("tab", tab);
        return this;
    }

    /**
     * Overrides the base router path with "bx/home" for this request.
     */
    @Override
    protected String getRouter() {
        return "bx/home";
    }
}
