/*
 * Builds the GET request for one product list page, typed to parse into ProductListModel. The shop
 * code is added on construction, and the page and extra filters are chained on before sending.
 */
package com.valsaro.xdian.coupon.productlist.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.productlist.model.ProductListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.Map;

public class ListRequest extends BaseApiRequest<ProductListModel> {

    public ListRequest(String apiMethod) {
        this.setRequestType(NetRequest.RequestType.GET);
        // A null or empty method name falls back to the default product search method.
        if (!TextUtils.isEmpty(apiMethod)) {
            setApiMethod(apiMethod);
        } else {
            setApiMethod("xshop.product.search.item.list.get");
        }
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    public ListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * Merged entries replace any value already stored under the same key, such as page or
     * shop_code. A null map adds nothing.
     */
    public ListRequest setParams(Map<String, Object> params) {
        if (params != null) {
            mUrlParams.putAll(params);
        }
        return this;
    }

}
