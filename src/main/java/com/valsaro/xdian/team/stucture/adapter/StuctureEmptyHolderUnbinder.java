/*
 * Looks up the two text views of an empty-state holder and stores them in its fields, then clears
 * them again on unbind.
 */
package com.valsaro.xdian.team.stucture.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class StuctureEmptyHolderUnbinder<T extends StuctureEmptyHolder> implements Unbinder {
  protected T target;

  public StuctureEmptyHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a TextView, so the
    // layout must keep both ids.
    target.mTeamEmptyInvite = finder.findRequiredViewAsType(source, R.id.team_empty_invite, "field 'mTeamEmptyInvite'", TextView.class);
    target.mTeamEmptyTip = finder.findRequiredViewAsType(source, R.id.team_empty_tip, "field 'mTeamEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled at the end of the first one.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target.mTeamEmptyInvite = null;
    this.target.mTeamEmptyTip = null;

    this.target = null;
  }
}
