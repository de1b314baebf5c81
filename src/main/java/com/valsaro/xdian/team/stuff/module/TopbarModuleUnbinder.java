/*
 * Binds ButterKnife views for TopbarModule. The constructor looks up the three required views in
 * the source, assigns them to the module's package-private fields, and wires the back button to
 * onViewClicked. unbind reverses this once, clearing the fields and the back button's listener.
 */
package com.valsaro.xdian.team.stuff.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class TopbarModuleUnbinder<T extends TopbarModule> implements Unbinder {
  protected T target;

  private View sourceView;

  public TopbarModuleUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the view is missing, so all three ids
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mStaffTopBarBack' and method 'onViewClicked'");
    target.mStaffTopBarBack = finder.castView(view, R.id.iv_topbar_backpress, "field 'mStaffTopBarBack'", ImageView.class);
    // The back view is kept so unbind can remove its click listener.
    sourceView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not go back
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mStaffTopBarName = finder.findRequiredViewAsType(source, R.id.staff_top_bar_name, "field 'mStaffTopBarName'", TextView.class);
    target.mIvMore = finder.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'mIvMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStaffTopBarBack = null;
    target.mStaffTopBarName = null;
    target.mIvMore = null;

    sourceView.setOnClickListener(null);
    sourceView = null;

    this.target = null;
  }
}
