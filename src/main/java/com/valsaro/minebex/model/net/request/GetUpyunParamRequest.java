/*
 * Builds the POST gateway call whose reply is parsed into UpyunParam. Callers chain setUpsign to
 * add the signed image description before sending.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * Fetches the signed form-upload parameters for one image.
 */
public class GetUpyunParamRequest extends BaseApiRequest<UpyunParam> {

    public GetUpyunParamRequest() {
        setApiMethod("minebex.outer.upyun.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /** The signed payload is "bizType;width;height;suffix". */
    public GetUpyunParamRequest setUpsign(String bizType, int width, int height, String fileSuffix) {
        // Same payload format as GetAliyunParamRequest: ("avatar", 640, 480, "jpg") becomes
        // "avatar;640;480;jpg" before signing.
        String sign = String.format("%s;%d;%d;%s", bizType, width, height, fileSuffix);
        mEntityParams.put("upsign", SecurityUtils.sign(sign));
        return this;
    }
}
