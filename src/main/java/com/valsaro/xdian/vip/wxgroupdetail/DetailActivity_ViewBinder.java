/*
 * Binds the detail activity by creating a DetailActivityUnbinder, which fills the activity's view
 * fields from the source and returns the handle used to clear them.
 */
package com.valsaro.xdian.vip.wxgroupdetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailActivity_ViewBinder implements ViewBinder<DetailActivity> {
    @Override
    public Unbinder bind(Finder finder, DetailActivity target, Object source) {
        return new DetailActivityUnbinder<DetailActivity>(target, finder, source);
    }
}
