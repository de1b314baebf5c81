// Stand-in for the Weex SDK's http adapter interface, with its request, response and listener.
package com.taobao.weex.adapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IWXHttpAdapter {
    class WXRequest {
        public Map<String, String> paramMap = new HashMap<>();
        public String url;
        public String method = "GET";
        public String body;
        public int timeoutMs = 3000;
    }

    class WXResponse {
        public String statusCode;
        public byte[] originalData;
        public String errorCode;
        public String errorMsg;
    }

    /**
     * Has no onHttpUploadProgress, which Weex's listener also declares.
     */
    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpResponseProgress(int loadedLength);

        void onHttpFinish(WXResponse response);
    }

    void sendRequest(WXRequest request, OnHttpListener listener);
}
