// Stand-in for the Huawei HMS push entry: there is no HMS here, so no token comes back.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult());
        }

        /**
         * No state is ever reported; HMS answers through PushReceiver.onPushState.
         */
        public void getPushState(HuaweiApiClient client) {
        }
    }
}
