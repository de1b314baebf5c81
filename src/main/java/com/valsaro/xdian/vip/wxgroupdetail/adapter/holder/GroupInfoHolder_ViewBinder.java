/*
 * Binds a GroupInfoHolder by creating a GroupInfoHolderUnbinder for it; the returned Unbinder
 * later releases those views.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupInfoHolder_ViewBinder implements ViewBinder<GroupInfoHolder> {
    @Override public Unbinder bind(Finder finder, GroupInfoHolder target, Object source) {
        return new GroupInfoHolderUnbinder<>(target, finder, source);
    }
}
