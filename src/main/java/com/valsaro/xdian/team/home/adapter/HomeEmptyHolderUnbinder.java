/*
 * Assigns HomeEmptyHolder's two annotated TextViews from the views with matching ids and clears
 * them again; unbind may run only once.
 */
package com.valsaro.xdian.team.home.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class HomeEmptyHolderUnbinder<T extends HomeEmptyHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view to exist under its id as a TextView, so a layout missing either id
   * fails here rather than at bind time.
   */
  public HomeEmptyHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTeamEmptyInvite = finder.findRequiredViewAsType(source, R.id.team_empty_invite, "field 'mTeamEmptyInvite'", TextView.class);
    target.mTeamEmptyTip = finder.findRequiredViewAsType(source, R.id.team_empty_tip, "field 'mTeamEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTeamEmptyInvite = null;
    target.mTeamEmptyTip = null;

    this.target = null;
  }
}
