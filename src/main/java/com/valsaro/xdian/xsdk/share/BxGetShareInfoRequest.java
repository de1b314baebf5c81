/*
 * Builds the GET request for an item's share template. Chainable setters fill the item, scene and
 * shop query parameters, and the response is parsed as BxShareData.
 */
package com.valsaro.xdian.xsdk.share;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class BxGetShareInfoRequest extends BaseApiRequest<BxShareData> {
    public BxGetShareInfoRequest() {
        setApiMethod("xshop.product.share.template");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Puts the value as given. Unlike addParam in BXBaseApiRequest, this setter has no null or
     * empty check, and the other two setters work the same way.
     */
    public BxGetShareInfoRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public BxGetShareInfoRequest setSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }

    public BxGetShareInfoRequest setShopCode(String shopCode) {
        mUrlParams.put("shop_code", shopCode);
        return this;
    }
}
