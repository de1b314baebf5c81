/*
 * Binds a PermissionListCellHolder by creating a PermissionListCellHolderUnbinder, which performs
 * every lookup and later clears them.
 */
package com.valsaro.xdian.team.permission.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PermissionListCellHolder_ViewBinder implements butterknife.internal.ViewBinder<PermissionListCellHolder> {
	@Override
	public Unbinder bind(Finder finder, PermissionListCellHolder target, Object source) {
		return new PermissionListCellHolderUnbinder<>(target, finder, source);
	}
}
