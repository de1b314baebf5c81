/*
 * Binds a GroupTitleHolder by returning a new GroupTitleHolderUnbinder, which assigns the holder's
 * title view.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupTitleHolder_ViewBinder implements ViewBinder<GroupTitleHolder> {
  @Override public Unbinder bind(Finder finder, GroupTitleHolder target, Object source) {
    return new GroupTitleHolderUnbinder<>(target, finder, source);
  }
}
