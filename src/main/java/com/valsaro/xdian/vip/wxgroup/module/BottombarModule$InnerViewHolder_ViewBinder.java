/*
 * Binds a bottom bar item holder by creating an InnerViewHolderUnbinder, which looks up the
 * holder's views in the given source and returns the object that later clears them.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottombarModule$InnerViewHolder_ViewBinder
        implements ViewBinder<BottombarModule.InnerViewHolder> {
    @Override
    public Unbinder bind(Finder finder, BottombarModule.InnerViewHolder target, Object source) {
        return new InnerViewHolderUnbinder<>(target, finder, source);
    }
}
