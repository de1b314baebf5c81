package com.valsaro.xdian.vip.wxgroupproductlist.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.vip.wxgroupproductlist.model.ProductListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class ListRequest extends BaseApiRequest<ProductListModel> {

    public ListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("xshop.product.search.item.list.get");
        // The shop code is read once here from the cached current shop; a request built before a
        // shop switch keeps the old code.
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    /**
     * Returns this so calls can be chained.
     */
    public ListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
