/*
 * Gives ButterKnife the TeamCountHolder binding: bind sets the count view right away and returns
 * the Unbinder that clears it.
 */
package com.valsaro.xdian.team.home.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamCountHolder_ViewBinder implements ViewBinder<TeamCountHolder> {
  @Override
  public Unbinder bind(Finder finder, TeamCountHolder target, Object source) {
    return new TeamCountHolderUnbinder<>(target, finder, source);
  }
}
