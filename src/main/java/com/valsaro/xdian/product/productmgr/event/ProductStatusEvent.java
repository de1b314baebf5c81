/*
 * Carries the range status picked on the product manager screen to EventBus subscribers.
 */
package com.valsaro.xdian.product.productmgr.event;

public class ProductStatusEvent {
    public int status;

    public ProductStatusEvent(int status) {
        this.status = status;
    }
}
