/*
 * Wires and releases OrderInfoModule's wrapper field. The constructor looks up the layout by id on
 * the source and stores it on the target, and unbind clears it; a second unbind throws
 * IllegalStateException.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class OrderInfoModuleUnbinder<T extends OrderInfoModule> implements Unbinder {
  protected T target;

  public OrderInfoModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewOrderInfoWrapper = finder.findRequiredViewAsType(source, R.id.view_order_info_wrapper, "field 'mViewOrderInfoWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewOrderInfoWrapper = null;

    this.target = null;
  }
}
