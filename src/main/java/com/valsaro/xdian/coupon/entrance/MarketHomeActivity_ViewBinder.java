/*
 * Bridges ButterKnife to MarketHomeActivity: each bind creates a fresh MarketHomeActivityUnbinder,
 * which resolves the views and later releases them.
 */
package com.valsaro.xdian.coupon.entrance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketHomeActivity_ViewBinder implements ViewBinder<MarketHomeActivity> {

    @Override
    public Unbinder bind(Finder finder, MarketHomeActivity target, Object source) {
        return new MarketHomeActivityUnbinder<>(target, finder, source);
    }

}
