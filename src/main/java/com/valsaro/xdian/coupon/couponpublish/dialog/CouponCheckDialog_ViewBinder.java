/*
 * Connects ButterKnife to CouponCheckDialog. bind returns a CouponCheckDialogUnbinder, which looks
 * up the dialog's views and wires its clicks.
 */
package com.valsaro.xdian.coupon.couponpublish.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponCheckDialog_ViewBinder implements ViewBinder<CouponCheckDialog> {
  @Override
  public Unbinder bind(Finder finder, CouponCheckDialog target, Object source) {
    return new CouponCheckDialogUnbinder<>(target, finder,source);
  }
}
