/*
 * Takes one product off sale, identified by product id, iid and the current shop code, and calls
 * onOffSale when the server reports success. Any unfinished earlier request is finished before the
 * new one is built and sent through NetClient. Errors go only to ErrorReporter, with no toast and
 * no callback.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.productmgr.model.CommonData;
import com.valsaro.xdian.product.productmgr.request.OffSaleProductRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class OffSaleProductPresenter {
    private OffSaleProductRequest request;
    private ProductActions actions;

    public OffSaleProductPresenter(ProductActions actions) {
        this.actions = actions;
    }

    public void offSale(String productId, String iid) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new OffSaleProductRequest().setProductId(productId).setShopCode(BxAccount.getShopCode()).setIid(iid);
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(CommonData data) {
                if (data.mSuccess) {
                    // actions is called without a null check, so it must be non-null.
                    actions.onOffSale();
                }
                // The server message is toasted on both outcomes, unlike the delete presenter,
                // which shows fixed text on success.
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
