/*
 * Builds an API request whose REST URL puts the moment id into the page path; setMomentId stores
 * the id only when it is nonzero and returns this for chaining.
 */
package com.valsaro.xdian.pdtdetail.sku.c2c;

import com.valsaro.minebex.net.BaseApiRequest;

public class C2CSkuRequest extends BaseApiRequest<String> {

    public C2CSkuRequest() {
        setApiMethod("");
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        return String.format("http://sapi.store.example/hongren/sku-%d.html", mUrlParams.get("moment_id"));
    }

    public C2CSkuRequest setMomentId(long momentId) {
        if (momentId != 0) mUrlParams.put("moment_id", momentId);
        return this;
    }
}
