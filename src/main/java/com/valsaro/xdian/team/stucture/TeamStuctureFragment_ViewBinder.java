/*
 * Lets ButterKnife bind a TeamStuctureFragment by creating the matching Unbinder, whose
 * constructor assigns the views.
 */
package com.valsaro.xdian.team.stucture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamStuctureFragment_ViewBinder
        implements ViewBinder<TeamStuctureFragment> {
    @Override
    public Unbinder bind(Finder finder, TeamStuctureFragment target, Object source) {
        return new TeamStuctureFragmentUnbinder<>(target, finder, source);
    }
}
