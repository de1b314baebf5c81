/*
 * Carries loader results back to the owner; append is true only for load-more requests (type 1).
 */
package com.valsaro.xdian.vip.detail.presenter;

import com.valsaro.xdian.vip.detail.model.VipCustomerOrder;

public interface OrderLoadCallback {
    void onOrderLoaded(VipCustomerOrder order, boolean append);

    void onLoadFinished(boolean append);

    void onLoadFailed(boolean append);
}
