/*
 * Lets ButterKnife bind a market item holder by returning a new InnerHolderUnbinder, which does
 * the view lookups and later releases them.
 */
package com.valsaro.xdian.coupon.entrance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketHomeActivity$InnerHolder_ViewBinder implements ViewBinder<MarketHomeActivity.InnerHolder> {

    @Override
    public Unbinder bind(Finder finder, MarketHomeActivity.InnerHolder target, Object source) {
        return new InnerHolderUnbinder<>(target, finder, source);
    }

}
