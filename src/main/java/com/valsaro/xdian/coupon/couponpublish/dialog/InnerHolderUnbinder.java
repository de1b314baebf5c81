/*
 * Fills an InnerHolder's title and description fields from its row view; unbind clears both fields
 * once.
 */
package com.valsaro.xdian.coupon.couponpublish.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.coupon.R;

public class InnerHolderUnbinder<T extends CouponCheckDialog.InnerHolder> implements Unbinder {
  protected T target;

  public InnerHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
