/*
 * Binds CouponCheckDialog's title, list, save and close views from the inflated root, and routes
 * taps on save and close to saveClick and closeClick. unbind reverses all of this exactly once: it
 * nulls the dialog's view fields, removes both click listeners and drops the target.
 */
package com.valsaro.xdian.coupon.couponpublish.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class CouponCheckDialogUnbinder<T extends CouponCheckDialog> implements Unbinder {
  protected T target;

  private View saveView;

  private View closeView;

  public CouponCheckDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups fail when an id is absent from the layout, and the typed ones also
    // check the view's class.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvShare' and method 'saveClick'");
    target.mTvShare = finder.castView(view, R.id.tv_save, "field 'mTvShare'", AdvancedTextView.class);
    saveView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a rapid double tap does not call saveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_close, "field 'mViewClose' and method 'closeClick'");
    target.mViewClose = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRvList = null;
    target.mTvShare = null;
    target.mViewClose = null;

    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
