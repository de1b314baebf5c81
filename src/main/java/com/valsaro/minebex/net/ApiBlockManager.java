/*
 * Gates outgoing API requests. sendRequest queues a request on NetClient only when the switch
 * check passes and the request's method name is not inside an active block window in the shared
 * apiBlocks map. That map is a public static field that starts null, so nothing is blocked until
 * some caller assigns it.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.Map;

public class ApiBlockManager {
    public static Map<String, ApiBlock> apiBlocks;
    public static ApiBlockSwitch switchChecker = new ApiBlockSwitch();

    /**
     * Returns true only when the name has an entry and the current time lies strictly between
     * gmt_begin and gmt_end. A null map or an empty name gives false. Example: begin 100 and end
     * 200 block at 150 but not at 100 or 200.
     */
    private static boolean isBlocked(String apiName) {
        if (apiBlocks == null || TextUtils.isEmpty(apiName)) {
            return false;
        } else {
            if (apiBlocks.containsKey(apiName)) {
                ApiBlock apiBlock = apiBlocks.get(apiName);
                long now = TimeUtils.getCurrentTime(0L);
                if (now > apiBlock.gmt_begin && now < apiBlock.gmt_end) {
                    return true;
                }
            }
            return false;
        }
    }

    public static void sendRequest(BaseApiRequest request) {
        // A request that is stopped here is neither queued nor reported to its caller.
        if (!switchChecker.isDisabled() && !isBlocked(request.mApiMethod)) {
            NetClient.addRequest(request);
        }
    }

    public static class ApiBlockSwitch{
        /**
         * Disabled when either the package-name check or the signature check fails.
         */
        public boolean isDisabled() {

            if (!DeviceInfoUtils.checkPackageName() || !DeviceInfoUtils.isSignatureValid()) {
                return true;
            }
            return false;
        }
    }
}
