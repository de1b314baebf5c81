/*
 * Connects the top bar's back and more icons to TopbarModule: it sets the two ImageView fields and
 * routes each icon's clicks to topBarBackPress and moreClick through a debouncing listener. The
 * views are kept so that unbind can detach both listeners along with clearing the fields. A second
 * unbind throws.
 */
package com.valsaro.xdian.vip.wxgroupdetail.module;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class TopbarModuleViewBinding<T extends TopbarModule> implements Unbinder {
  protected T target;

  private View backPressView;

  private View rightView;

  public TopbarModuleViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress' and method 'topBarBackPress'");
    target.mIvTopbarBackpress = finder.castView(view, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress'", ImageView.class);
    // Kept in a field because unbind needs the view again to remove its click listener after the
    // target's field is cleared.
    backPressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topBarBackPress();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_topbar_right, "field 'mIvTopbarRight' and method 'moreClick'");
    target.mIvTopbarRight = finder.castView(view, R.id.iv_topbar_right, "field 'mIvTopbarRight'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopbarBackpress = null;
    target.mIvTopbarRight = null;

    // The listeners hold target, so removing them stops the views from keeping the module
    // reachable after unbind.
    backPressView.setOnClickListener(null);
    backPressView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
