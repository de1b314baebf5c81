/*
 * Sets the holder's account-period container from the source by id, and on unbind nulls it and
 * drops the holder so that a later call throws.
 */
package com.valsaro.xdian.team.stuff.header;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class StaffAccountPeriodInfoUnbinder<T extends StaffAccountPeriodInfoViewHolder> implements Unbinder {
  protected T target;

  public StaffAccountPeriodInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name shows up in the Finder's error when the required view is absent.
    target.mAccountPeriodInfoContainer = finder.findRequiredViewAsType(source, R.id.account_period_info_container, "field 'mAccountPeriodInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountPeriodInfoContainer = null;

    this.target = null;
  }
}
