/*
 * Creates the NormallHolderUnbinder that fills a NormallHolder's views from the source, and
 * returns it so the caller can clear them later.
 */
package com.valsaro.xdian.coupon.couponlist.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NormallHolder_ViewBinder implements ViewBinder<com.valsaro.xdian.coupon.couponlist.adapter.holder.NormallHolder> {
  @Override
  public Unbinder bind(Finder finder, com.valsaro.xdian.coupon.couponlist.adapter.holder.NormallHolder target,
      Object source) {
    return new NormallHolderUnbinder<>(target, finder, source);
  }
}
