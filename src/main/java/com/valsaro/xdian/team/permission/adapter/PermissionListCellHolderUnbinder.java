/*
 * Looks up the row's four required views by id, stores them in the holder's fields, and clears
 * them again in unbind.
 */
package com.valsaro.xdian.team.permission.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class PermissionListCellHolderUnbinder<T extends PermissionListCellHolder> implements Unbinder {
	protected T mTarget;

	public PermissionListCellHolderUnbinder(T target, Finder finder, Object source) {
		mTarget = target;
		// findRequiredViewAsType fails when the id is missing from the row layout or the view has
		// another type.
		target.mPermissionAvatar = finder.findRequiredViewAsType(source, R.id.permission_avatar, "field 'mPermissionAvatar'", android.widget.ImageView.class);
		target.mPermissionName = finder.findRequiredViewAsType(source, R.id.permission_name, "field 'mPermissionName'", android.widget.TextView.class);
		target.mPermissionDesc = finder.findRequiredViewAsType(source, R.id.permission_desc, "field 'mPermissionDesc'", android.widget.TextView.class);
		target.mSelectStaffSelectIcon = finder.findRequiredViewAsType(source, R.id.select_staff_select_icon, "field 'mSelectStaffSelectIcon'", android.widget.ImageView.class);
	}

	@Override
	public void unbind() {
		T target = mTarget;
		// unbind works once per instance; after mTarget is nulled a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mPermissionAvatar = null;
		target.mPermissionName = null;
		target.mPermissionDesc = null;
		target.mSelectStaffSelectIcon = null;

		mTarget = null;
	}
}
