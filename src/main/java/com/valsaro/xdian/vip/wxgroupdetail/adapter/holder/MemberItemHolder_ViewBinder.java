/*
 * Binds a MemberItemHolder's views by returning a MemberItemHolderBinding built from the holder,
 * the finder and the source view.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemberItemHolder_ViewBinder implements ViewBinder<MemberItemHolder> {
  @Override public Unbinder bind(Finder finder, MemberItemHolder target, Object source) {
    return new MemberItemHolderBinding<>(target, finder, source);
  }
}
