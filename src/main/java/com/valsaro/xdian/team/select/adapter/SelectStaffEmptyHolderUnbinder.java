/*
 * Fills and clears the two view fields of a SelectStaffEmptyHolder; unbind() nulls them and the
 * target, so a second call throws IllegalStateException.
 */
package com.valsaro.xdian.team.select.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class SelectStaffEmptyHolderUnbinder<T extends SelectStaffEmptyHolder> implements Unbinder {
  protected T target;

  public SelectStaffEmptyHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing from the layout or the view is not a
    // TextView.
    target.mTeamEmptyTip = finder.findRequiredViewAsType(source, R.id.team_empty_tip, "field 'mTeamEmptyTip'", TextView.class);
    target.mTeamEmptyInvite = finder.findRequiredViewAsType(source, R.id.team_empty_invite, "field 'mTeamEmptyInvite'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTeamEmptyTip = null;
    target.mTeamEmptyInvite = null;

    this.target = null;
  }
}
