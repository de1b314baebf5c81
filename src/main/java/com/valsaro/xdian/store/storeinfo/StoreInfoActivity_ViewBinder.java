/*
 * Butter Knife entry point for StoreInfoActivity: bind creates a StoreInfoActivityUnbinder, which
 * looks up both views in its constructor.
 */
package com.valsaro.xdian.store.storeinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreInfoActivity_ViewBinder implements ViewBinder<StoreInfoActivity> {
    @Override
    public Unbinder bind(Finder finder, final StoreInfoActivity target, Object source) {
        return new StoreInfoActivityUnbinder(target, finder, source);
    }
}
