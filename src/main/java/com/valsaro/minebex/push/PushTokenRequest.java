/*
 * Builds a POST request for the push-token API method, sending the push source, the token and an
 * enable flag encoded as "1" or "0" in the entity parameters.
 */
package com.valsaro.minebex.push;

import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PushTokenRequest extends BaseApiRequest<CommonData> {
    public PushTokenRequest(String src,String token,boolean enable){
        setApiMethod(ApiConstants.PUSH_TOKEN_METHOD);
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("push_src",src);
        mEntityParams.put("token",token);
        mEntityParams.put("enable",enable? "1":"0");
    }
}
