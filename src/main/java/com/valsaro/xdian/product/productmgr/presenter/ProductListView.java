/*
 * Receives list results from ProductListPresenter; isLoadMore is true when the load was started
 * with mode 1.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import com.valsaro.xdian.product.productmgr.model.ProductData;

public interface ProductListView {
    void showProducts(ProductData data, boolean isLoadMore);

    void onRequestComplete(boolean isLoadMore);

    void onRequestError(boolean isLoadMore);
}
