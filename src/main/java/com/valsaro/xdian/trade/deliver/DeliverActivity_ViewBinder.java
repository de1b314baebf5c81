/*
 * ButterKnife ViewBinder for DeliverActivity; bind returns a DeliverActivityUnbinder, whose
 * constructor does all the view lookups.
 */
package com.valsaro.xdian.trade.deliver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliverActivity_ViewBinder implements ViewBinder<DeliverActivity> {
    @Override
    public Unbinder bind(Finder finder, DeliverActivity target, Object source) {
        return new DeliverActivityUnbinder<>(target, finder, source);
    }
}
