/*
 * Receives home-page results: loaded data, a failure, or completion of the request.
 */
package com.valsaro.xdian.vip.home.presenter;

import com.valsaro.xdian.vip.home.model.VipData;

public interface HomeCallback {
    void onHomeDataLoaded(VipData data);

    void onHomeDataFailed();

    void onRequestComplete();
}
