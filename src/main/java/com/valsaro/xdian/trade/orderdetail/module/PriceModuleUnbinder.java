/*
 * Binds and releases PriceModule's wrapper. The constructor finds the LinearLayout by id and
 * stores it on the target, and unbind clears it, throwing IllegalStateException if called twice.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class PriceModuleUnbinder<T extends PriceModule> implements Unbinder {
  protected T target;

  public PriceModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPriceWrapper = finder.findRequiredViewAsType(source, R.id.view_price_wrapper, "field 'mViewPriceWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPriceWrapper = null;

    this.target = null;
  }
}
