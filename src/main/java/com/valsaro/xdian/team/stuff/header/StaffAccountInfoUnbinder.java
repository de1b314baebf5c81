/*
 * Sets the holder's account-info container from the source by id, and on unbind nulls it and drops
 * the holder so that a second unbind throws.
 */
package com.valsaro.xdian.team.stuff.header;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class StaffAccountInfoUnbinder<T extends StaffAccountInfoViewHolder> implements Unbinder {
  protected T target;

  public StaffAccountInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mAccountInfoContainer = finder.findRequiredViewAsType(source, R.id.account_info_container, "field 'mAccountInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountInfoContainer = null;

    this.target = null;
  }
}
