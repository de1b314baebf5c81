/*
 * Implements ViewBinder for TeamStaffReviewFragment by returning a
 * TeamStaffReviewFragmentUnbinder, which binds in its constructor and is kept for unbinding later.
 */
package com.valsaro.xdian.team.review;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamStaffReviewFragment_ViewBinder implements ViewBinder<TeamStaffReviewFragment> {
  @Override public Unbinder bind(final Finder finder, final TeamStaffReviewFragment target,
        Object source) {
    return new TeamStaffReviewFragmentUnbinder<>(target, finder, source);
  }
}
