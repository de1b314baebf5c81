/*
 * Fetches the VIP home data for the current shop and forwards the result to a HomeCallback.
 * loadHome finishes any unfinished earlier request, builds a new one and sends it through
 * ApiBlockManager. The listener reports success only for a non-null response with mSuccess set and
 * mData present, and every listener method skips the callback when view is null.
 */
package com.valsaro.xdian.vip.home.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.home.model.VipData;
import com.valsaro.xdian.vip.home.request.GetVipHomeRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class HomePresenter {

    private HomeCallback view;
    private GetVipHomeRequest request;

    public HomePresenter(HomeCallback view) {
        this.view = view;
    }

    public void loadHome() {
        // An unfinished earlier request is finished before the new one replaces it.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new GetVipHomeRequest().setShopCode(BxAccount.getShopCode());
        request.setRequestListener(new RequestListener<VipData>() {

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onRequestComplete();
                }
            }

            @Override
            public void onSuccess(VipData data) {
                if (view != null) {
                    if (data == null) {
                        view.onHomeDataFailed();
                    } else {
                        if (data.mSuccess && data.mData != null) {
                            view.onHomeDataLoaded(data);
                        } else {
                            // A null response or an error reaches onHomeDataFailed without a
                            // toast; an unsuccessful response toasts a non-empty message first.
                            if (!TextUtils.isEmpty(data.mMessage)) {
                                ToastUtil.showShortToast(data.mMessage);
                            }
                            view.onHomeDataFailed();
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.onHomeDataFailed();
                }
            }
        });
        ApiBlockManager.sendRequest(request);
    }
}
