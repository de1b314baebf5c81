/*
 * Binds a tab cell's views by returning a TabInfoInnerHolderBinding built from the cell holder,
 * the finder and the source view.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabInfoHolder$InnerHolder_ViewBinder implements ViewBinder<TabInfoHolder.InnerHolder> {
  @Override public Unbinder bind(Finder finder, TabInfoHolder.InnerHolder target, Object source) {
    return new TabInfoInnerHolderBinding<>(target, finder, source);
  }
}
