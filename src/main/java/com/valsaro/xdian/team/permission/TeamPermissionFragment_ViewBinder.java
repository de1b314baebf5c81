/*
 * Entry point that binds a TeamPermissionFragment by creating a TeamPermissionFragmentUnbinder,
 * which does every lookup and keeps the bindings.
 */
package com.valsaro.xdian.team.permission;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeamPermissionFragment_ViewBinder implements ViewBinder<TeamPermissionFragment> {
	@Override
	public Unbinder bind(Finder finder, TeamPermissionFragment target, Object source) {
		return new TeamPermissionFragmentUnbinder<>(target, finder, source);
	}
}
