/*
 * Sends one cancel request for the given iids and calls onCancelled on the ProductActions when the
 * server reports success. Only the latest request is kept: an earlier request that has not
 * finished is finished before the new one is built, given its listener and sent through NetClient.
 * Any server message is shown as a short toast on both success and failure, and errors go only to
 * ErrorReporter.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.productmgr.model.CommonData;
import com.valsaro.xdian.product.productmgr.request.CancelProxyRequest;

public class CancelProxyPresenter {
    private CancelProxyRequest request;
    private ProductActions actions;

    public CancelProxyPresenter(ProductActions actions) {
        this.actions = actions;
    }

    public void cancel(final String iids) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new CancelProxyRequest().setIids(iids);
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(CommonData data) {
                // When the presenter was built with null actions, the callback is skipped but the
                // message toast below still runs.
                if (data.mSuccess){
                    if (actions!=null)
                        actions.onCancelled(iids);
                }
                if (!TextUtils.isEmpty(data.mMessgae))
                    ToastUtil.showShortToast(data.mMessgae);
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
            }
        });
        NetClient.send(request);
    }
}
