/*
 * Reports a dynamic-feed load as loaded, failed or complete, with a refresh flag each time.
 */
package com.valsaro.xdian.vip.home.presenter;

import com.valsaro.xdian.vip.home.model.VipDynamic;

public interface DynamicCallback {
    void onDynamicLoaded(VipDynamic data, boolean refresh);

    void onDynamicComplete(boolean refresh);

    void onDynamicFailed(boolean refresh);
}
