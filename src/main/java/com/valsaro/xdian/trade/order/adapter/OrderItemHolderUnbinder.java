/*
 * Wires an OrderItemHolder's view fields through a ButterKnife Finder and later clears them. The
 * constructor looks up each view by id in source and casts it where a type is given, using the
 * quoted field name in any lookup error. unbind nulls every field and drops the target, so the
 * binder no longer holds the row's views.
 */
package com.valsaro.xdian.trade.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.tradecommon.bottombutton.ButtonGroupView;
import com.valsaro.xdian.trade.view.RefundPriceView;

public class OrderItemHolderUnbinder<T extends OrderItemHolder> implements Unbinder {
 protected T target;

 public OrderItemHolderUnbinder(final T target, Finder finder, Object source) {
  this.target = target;

  // Every lookup is required, so a view missing from the layout stops binding.
  target.mViewHeadWrapper = finder.findRequiredView(source, R.id.view_header_wrapper, "field 'mViewHeadWrapper'");
  target.mTvNick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
  target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  target.mTvHeadTitle = finder.findRequiredViewAsType(source, R.id.tv_head_title, "field 'mTvHeadTitle'", TextView.class);
  target.mCountingTimerView = finder.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mCountingTimerView'", CountingTimerView.class);
  target.mTvOrderNum = finder.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
  target.mRvProduct = finder.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProduct'", RecyclerView.class);
  target.mViewButtonGroupWrapper = finder.findRequiredViewAsType(source, R.id.view_button_group_wrapper, "field 'mViewButtonGroupWrapper'", ButtonGroupView.class);
  target.mRefundPriceWrapper = finder.findRequiredViewAsType(source, R.id.view_refund_price_wrapper, "field 'mRefundPriceWrapper'", RefundPriceView.class);
 }

 /**
  * A second call finds target already null and throws, so each binder can be unbound only once;
  * target is cleared last so that check holds.
  */
 @Override
 public void unbind() {
  T target = this.target;
  if (target == null) throw new IllegalStateException("Bindings already cleared.");

  target.mViewHeadWrapper = null;
  target.mTvNick = null;
  target.mTvTime = null;
  target.mTvHeadTitle = null;
  target.mCountingTimerView = null;
  target.mTvOrderNum = null;
  target.mRvProduct = null;
  target.mViewButtonGroupWrapper = null;
  target.mRefundPriceWrapper = null;

  this.target = null;
 }
}
