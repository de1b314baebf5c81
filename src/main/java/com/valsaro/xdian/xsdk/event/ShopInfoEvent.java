/*
 * Event that carries a BxShopInfo to subscribers.
 */
package com.valsaro.xdian.xsdk.event;

import com.valsaro.xdian.xsdk.account.BxShopInfo;

public class ShopInfoEvent {

    public BxShopInfo shopInfo;

    public ShopInfoEvent(BxShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

}
