/*
 * Builds the X-SSR header. When both the session id from the request config and the common device
 * params are non-empty, they are wrapped in this model, serialized to JSON with the field names
 * session and client_info, encoded by EncodeUtils and put into the given headers map. Otherwise
 * the map is left untouched.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.EncodeUtils;

import java.util.Map;

/**
 * 客户端的session和信息。
 */
public class WebSSR extends MineBexBaseModel {

    @SerializedName("session")
    public String mSession;

    @SerializedName("client_info")
    public String mClientInfo;

    private WebSSR(String session, String clientInfo) {
        this.mSession = session;
        this.mClientInfo = clientInfo;
    }

    public static void setClientPipe(Map<String, String> headers) {
        String session = BaseApiRequest.getConfig().getSessionId();
        if (TextUtils.isEmpty(session)) {
            return;
        }
        String clientInfo = DeviceInfoUtils.getCommonParams();
        if (TextUtils.isEmpty(clientInfo)) {
            return;
        }
        WebSSR webSSR = new WebSSR(session, clientInfo);
        // getBytes() with no argument uses the platform default charset.
        byte[] bytes = webSSR.toJsonString().getBytes();
        headers.put("X-SSR", EncodeUtils.encode(bytes));
    }
}
