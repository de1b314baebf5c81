/*
 * Callbacks the delete, cancel, off-sale and on-sale presenters fire after a successful server
 * reply.
 */
package com.valsaro.xdian.product.productmgr.presenter;

public interface ProductActions {
    void onDeleted();

    void onCancelled(String iid);

    void onOffSale();

    void onOnSale();
}
