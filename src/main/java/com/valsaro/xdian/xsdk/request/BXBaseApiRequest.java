/*
 * Generic API request that fixes the request type and API method at construction and adds URL
 * parameters by chaining.
 */
package com.valsaro.xdian.xsdk.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class BXBaseApiRequest<T> extends BaseApiRequest<T> {
    public BXBaseApiRequest(NetRequest.RequestType requestType, String apiMethod) {
        setRequestType(requestType);
        setApiMethod(apiMethod);
    }

    /**
     * Silently skips an empty key or a null value, so optional parameters can be chained without
     * checks.
     */
    public BXBaseApiRequest<T> addParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            mUrlParams.put(key, value);
        }
        return this;
    }
}
