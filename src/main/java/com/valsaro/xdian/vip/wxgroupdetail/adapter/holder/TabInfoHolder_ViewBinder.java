/*
 * Binds a TabInfoHolder's container view by returning a TabInfoHolderBinding built from the
 * holder, the finder and the source view.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabInfoHolder_ViewBinder implements ViewBinder<TabInfoHolder> {
  @Override public Unbinder bind(Finder finder, TabInfoHolder target, Object source) {
    return new TabInfoHolderBinding<>(target, finder, source);
  }
}
