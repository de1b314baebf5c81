/*
 * Assigns and later clears OrderStatusModule's five view fields. The constructor resolves each one
 * by id from the source and writes it onto the target. unbind nulls every field and the target
 * reference, so the module no longer holds the views.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.xdian.trade.R;

public class OrderStatusModuleUnbinder<T extends OrderStatusModule> implements Unbinder {
  protected T target;

  public OrderStatusModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvOrderStatusTitle = finder.findRequiredViewAsType(source, R.id.tv_order_status_title, "field 'mTvOrderStatusTitle'", TextView.class);
    // The description wrapper is bound as a plain View, so unlike the other four fields it gets no
    // type check.
    target.mViewDescWrapper = finder.findRequiredView(source, R.id.view_order_status_desc_wrapper, "field 'mViewDescWrapper'");
    target.mCartCountDownView = finder.findRequiredViewAsType(source, R.id.cart_count_downview, "field 'mCartCountDownView'", CountingTimerView.class);
    target.mIvOrderStatusIcon = finder.findRequiredViewAsType(source, R.id.iv_order_status_icon, "field 'mIvOrderStatusIcon'", ImageView.class);
    target.mViewOrderStatusWrapper = finder.findRequiredViewAsType(source, R.id.view_order_status_wrapper, "field 'mViewOrderStatusWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvOrderStatusTitle = null;
    target.mViewDescWrapper = null;
    target.mCartCountDownView = null;
    target.mIvOrderStatusIcon = null;
    target.mViewOrderStatusWrapper = null;

    this.target = null;
  }
}
