/*
 * Puts one product back on sale and mirrors the off-sale presenter: it takes the same product id,
 * iid and shop code, finishes and replaces the previous request in the same way, and calls
 * onOnSale on success. A failed call reaches only ErrorReporter; the user sees no toast for it.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.productmgr.model.CommonData;
import com.valsaro.xdian.product.productmgr.request.OnSaleProductRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class OnSaleProductPresenter {
    private OnSaleProductRequest request;
    private ProductActions actions;

    public OnSaleProductPresenter(ProductActions actions) {
        this.actions = actions;
    }

    public void onSale(String productId, String iid) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new OnSaleProductRequest().setProductId(productId).setShopCode(BxAccount.getShopCode()).setIid(iid);
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(CommonData data) {
                if (data.mSuccess) {
                    // actions is called without a null check, so it must be non-null.
                    actions.onOnSale();
                }
                // The toast appears on both outcomes and carries whatever message the server sent.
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
