/*
 * ViewBinder for TeamHomeFragment: each bind call wraps target, finder and source in a new
 * TeamHomeFragmentBinding and returns it as the Unbinder.
 */
package com.valsaro.xdian.team.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamHomeFragment_ViewBinder implements ViewBinder<TeamHomeFragment> {

    @Override
    public Unbinder bind(Finder finder, TeamHomeFragment target, Object source) {
        return new TeamHomeFragmentBinding<>(target, finder, source);
    }
}
