/*
 * Connects ButterKnife to InnerHolder. bind hands the target, finder and row view to
 * InnerHolderUnbinder, which looks up the row's two text views.
 */
package com.valsaro.xdian.coupon.couponpublish.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponCheckDialog$InnerHolder_ViewBinder implements ViewBinder<CouponCheckDialog.InnerHolder> {
  @Override
  public Unbinder bind(Finder finder, CouponCheckDialog.InnerHolder target, Object source) {
    return new InnerHolderUnbinder<>(target, finder,source);
  }
}
