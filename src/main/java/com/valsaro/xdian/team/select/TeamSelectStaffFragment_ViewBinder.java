/*
 * Connects ButterKnife to TeamSelectStaffFragment. Each bind call creates a new
 * TeamSelectStaffFragmentUnbinder for the target and the view source.
 */
package com.valsaro.xdian.team.select;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamSelectStaffFragment_ViewBinder implements ViewBinder<TeamSelectStaffFragment> {
    @Override
    public Unbinder bind(Finder finder, final TeamSelectStaffFragment target, Object source) {
        return new TeamSelectStaffFragmentUnbinder<>(target, finder, source);
    }
}
