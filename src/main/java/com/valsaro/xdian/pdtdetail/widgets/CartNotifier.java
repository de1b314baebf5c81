/*
 * Sends a cart id through the bundle router as the cartId query value of a fixed action URI; the
 * int overload converts it to text first.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import com.valsaro.minebex.core.BundleRouter;

/**
 * 通过 action 路由通知购物车 cartId
 */
public class CartNotifier {

    public static void notifyCartId(int cartId, boolean show) {
        notifyCart(Integer.toString(cartId), show);
    }

    public static void notifyCart(String cartId, boolean show) {
        String command = String.format("beibeiaction://minebex/notify_cartid?cartId=%s", cartId);
        BundleRouter.resolveFirst(command);
    }
}
