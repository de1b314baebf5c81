/*
 * Loads the shop's product list page by page and passes each page to a ProductListView. page and
 * hasMore persist between calls: mode 0 resets them to the first page, any other mode continues
 * from the stored page, and page advances only after a successful reply. loadMode is recorded so
 * the callbacks can tell the view whether the result belongs to a load-more, which is mode 1.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.productmgr.model.ProductData;
import com.valsaro.xdian.product.productmgr.request.GetProductListRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class ProductListPresenter {
    private ProductListView view;
    private GetProductListRequest request;
    /**
     * Next page to request; it starts at 1 and rises by one after each successful reply.
     */
    private int page = 1;
    private int loadMode = 0;
    private boolean hasMore = true;

    public ProductListPresenter(ProductListView view) {
        this.view = view;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void load(final int mode, int searchType, int searchRange) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        //Load_reset
        if (mode == 0) {
            page = 1;
            hasMore = true;
        }

        loadMode = mode;
        request = new GetProductListRequest().setShopCode(BxAccount.getShopCode()).setSearchType(searchType)
                .setSearchRange(searchRange).setPage(page);
        request.setRequestListener(new RequestListener<ProductData>() {
            @Override
            public void onComplete() {
                // loadMode is read from the field when the reply arrives, so it reflects the most
                // recent load call rather than the captured mode argument.
                view.onRequestComplete(loadMode == 1);
            }

            @Override
            public void onSuccess(ProductData data) {
                // A failed reply leaves page and hasMore unchanged, so the same page is requested
                // again next time.
                if (!data.mSuccess) {
                    ToastUtil.showShortToast(data.mMessage);
                } else {
                    hasMore = data.mData.mHasMore;
                    // Example: after a reset the request asks for page 1; on success page becomes
                    // 2, so the next load with mode 1 fetches page 2.
                    page++;
                    view.showProducts(data, loadMode == 1);
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
                view.onRequestError(loadMode == 1);
            }
        });
        NetClient.send(request);
    }
}
