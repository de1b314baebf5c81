/*
 * Fills and clears the four view fields of a SelectStaffCellHolder. The constructor looks up each
 * required view by id with a type check. unbind() nulls those fields and drops the target, so the
 * holder keeps no old view references.
 */
package com.valsaro.xdian.team.select.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class SelectStaffCellHolderUnbinder<T extends SelectStaffCellHolder> implements Unbinder {
  protected T target;

  public SelectStaffCellHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mAvatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", AvatarView.class);
    target.mSelectStaffNick = finder.findRequiredViewAsType(source, R.id.select_staff_nick, "field 'mSelectStaffNick'", TextView.class);
    target.mSelectStaffDesc = finder.findRequiredViewAsType(source, R.id.select_staff_desc, "field 'mSelectStaffDesc'", TextView.class);
    target.mSelectStaffSelectIcon = finder.findRequiredViewAsType(source, R.id.select_staff_select_icon, "field 'mSelectStaffSelectIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds the target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarView = null;
    target.mSelectStaffNick = null;
    target.mSelectStaffDesc = null;
    target.mSelectStaffSelectIcon = null;

    this.target = null;
  }
}
