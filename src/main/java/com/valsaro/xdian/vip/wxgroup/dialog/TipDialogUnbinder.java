/*
 * Binds the tip dialog's title, list, share button and close view into its fields, and sends
 * clicks on the share and close views to shareClick and closeClick. unbind clears those fields,
 * detaches both listeners and can run only once.
 */
package com.valsaro.xdian.vip.wxgroup.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class TipDialogUnbinder<T extends TipDialog> implements Unbinder {
  protected T target;

  /**
   * These references to the clickable views let unbind detach the listeners after the target's
   * fields have been nulled.
   */
  private View shareView;

  private View closeView;

  public TipDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'shareClick'");
    // The share view must be an AdvancedTextView, and castView fails with the field description if
    // it is not.
    target.mTvShare = finder.castView(view, R.id.tv_share, "field 'mTvShare'", AdvancedTextView.class);
    shareView = view;
    // Butter Knife's debouncing listener drops repeated clicks that land before the earlier one
    // has settled, so a quick double tap does not open the route twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClick();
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

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRvList = null;
    target.mTvShare = null;
    target.mViewClose = null;

    shareView.setOnClickListener(null);
    shareView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
