/*
 * Binds the order-detail layout's views to the activity's fields and routes back-button clicks to
 * backPress through a debouncing listener. unbind later nulls those fields and removes the
 * listener.
 */
package com.valsaro.xdian.trade.orderdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.tradecommon.bottombutton.ButtonGroupView;

public class OrderDetailActivityUnbinder<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  private View backPressView;

  public OrderDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mViewRoot = finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mStatusBar = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress' and method 'backPress'");
    target.mIvTopbarBackpress = finder.castView(view, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress'", ImageView.class);
    // The clicked view is kept so unbind can remove its listener after the field has been cleared.
    backPressView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPress();
      }
    });
    target.mTvTopbarTitle = finder.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTvTopbarTitle'", TextView.class);
    target.mTvFrom = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mTvFrom'", TextView.class);
    target.mViewButtonGroupWrapper = finder.findRequiredViewAsType(source, R.id.view_button_group_wrapper, "field 'mViewButtonGroupWrapper'", ButtonGroupView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind throw here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;
    target.mStatusBar = null;
    target.mIvTopbarBackpress = null;
    target.mTvTopbarTitle = null;
    target.mTvFrom = null;
    target.mViewButtonGroupWrapper = null;
    target.mEmptyView = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    backPressView.setOnClickListener(null);
    backPressView = null;

    this.target = null;
  }
}
