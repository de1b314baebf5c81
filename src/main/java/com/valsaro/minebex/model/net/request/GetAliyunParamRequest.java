/*
 * Builds the POST gateway call whose reply is parsed into AliyunParam. Callers chain setUpsign on
 * the new request to attach the signed image description before sending it.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.imgupload.aliyun.AliyunParam;

/**
 * Fetches the temporary OSS credentials and object key for one image.
 */
public class GetAliyunParamRequest extends BaseApiRequest<AliyunParam> {

    public GetAliyunParamRequest() {
        setApiMethod("minebex.outer.aliyun.param.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /** The signed payload is "bizType;width;height;suffix". */
    public GetAliyunParamRequest setUpsign(String bizType, int width, int height, String fileSuffix) {
        // For example ("avatar", 640, 480, "jpg") gives "avatar;640;480;jpg", which
        // SecurityUtils.sign turns into the upsign parameter; a null bizType or suffix is
        // formatted as the text "null".
        String sign = String.format("%s;%d;%d;%s", bizType, width, height, fileSuffix);
        mEntityParams.put("upsign", SecurityUtils.sign(sign));
        return this;
    }
}
