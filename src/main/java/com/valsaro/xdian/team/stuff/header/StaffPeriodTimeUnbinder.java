/*
 * Binds the period-time text view of a StaffPeriodTimeViewHolder and routes its clicks to
 * onViewClicked through a debouncing listener. The view is kept so that unbind can detach that
 * listener along with clearing the field.
 */
package com.valsaro.xdian.team.stuff.header;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class StaffPeriodTimeUnbinder<T extends StaffPeriodTimeViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View view;

  public StaffPeriodTimeUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.account_period_info_time, "field 'mAccountPeriodInfoTime' and method 'onViewClicked'");
    target.mAccountPeriodInfoTime = finder.castView(view, R.id.account_period_info_time, "field 'mAccountPeriodInfoTime'", TextView.class);
    this.view = view;
    // Calls onViewClicked on the same target the field was assigned to.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountPeriodInfoTime = null;

    // Removing the listener means a click after unbind no longer calls the cleared holder.
    view.setOnClickListener(null);
    view = null;

    this.target = null;
  }
}
