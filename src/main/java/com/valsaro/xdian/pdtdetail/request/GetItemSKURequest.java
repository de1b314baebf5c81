/*
 * Builds a GET for item stock, typed to an SKU. It adds the current shop's code to the URL
 * parameters at construction and uses a fixed router path.
 */
package com.valsaro.xdian.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class GetItemSKURequest extends BaseApiRequest<SKU> {
    private long itemId;

    public GetItemSKURequest() {
        setApiMethod("xshop.item.stock.get");
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRouter() {
        return "bx/product/detail";
    }

    public GetItemSKURequest setItemId(long id) {
        // The id is also kept in a field, so getItemId returns it without reading the parameter
        // map.
        mUrlParams.put("iid", id);
        itemId = id;
        return this;
    }

    public long getItemId() {
        return itemId;
    }
}
