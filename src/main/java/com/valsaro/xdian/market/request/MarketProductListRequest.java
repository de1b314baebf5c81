/*
 * Builds a GET request for one page of market category products, with page and shop_code set as
 * URL parameters at construction.
 */
package com.valsaro.xdian.market.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.xsdk.model.CommonProductListModel;

public class MarketProductListRequest extends BaseApiRequest<CommonProductListModel> {

    public MarketProductListRequest(int page, String shopCode) {
        setApiMethod("xshop.product.market.category.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page", page);
        mUrlParams.put("shop_code", shopCode);
    }

    /**
     * Empty keys and null values are skipped silently; returning this lets calls chain.
     */
    public MarketProductListRequest addParam(String key, Object val) {
        if (!TextUtils.isEmpty(key) && val != null) {
            mUrlParams.put(key, val);
        }
        return this;

    }
}
