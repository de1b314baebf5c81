/*
 * Deletes one product under the shop code read from BxAccount and reports success to
 * ProductActions. As in the other presenters here, an unfinished earlier request is finished
 * before the new one replaces it. Success shows a fixed confirmation toast and calls onDeleted;
 * failure toasts the server's message instead. Network errors go only to ErrorReporter.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.productmgr.model.CommonData;
import com.valsaro.xdian.product.productmgr.request.DeleteProductRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class DeleteProductPresenter {
    private DeleteProductRequest request;
    private ProductActions actions;

    public DeleteProductPresenter(ProductActions actions) {
        this.actions = actions;
    }

    public void delete(String productId) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        // The shop code is read from BxAccount on every call rather than stored in the presenter.
        request = new DeleteProductRequest().setProductId(productId).setShopCode(BxAccount.getShopCode());
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(CommonData data) {
                if (data.mSuccess) {
                    ToastUtil.showShortToast("删除成功");
                    // actions is used here without a null check, so this presenter needs a
                    // non-null ProductActions.
                    actions.onDeleted();
                } else {
                    ToastUtil.showShortToast(data.mMessgae);
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
            }
        });
        NetClient.send(request);
    }
}
