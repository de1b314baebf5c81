/*
 * Resolves the six views of a staff row from the bound source and writes them into the holder's
 * fields. On unbind it nulls those fields again, so the holder no longer refers to the views. The
 * target is kept only between binding and unbinding.
 */
package com.valsaro.xdian.team.stucture.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class StuctureListCellHolderUnbinder<T extends StuctureListCellHolder> implements Unbinder {
  protected T target;

  public StuctureListCellHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the id to be present with the given view type and uses the field string
    // in its error when it is not, so the layout ids and the types here must match the holder's
    // fields.
    target.mAvatarView = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", AvatarView.class);
    target.mStuctureStaffNick = finder.findRequiredViewAsType(source, R.id.stucture_staff_nick, "field 'mStuctureStaffNick'", TextView.class);
    target.mViewMore = finder.findRequiredViewAsType(source, R.id.view_more, "field 'mViewMore'", LinearLayout.class);
    target.mOperationIcon = finder.findRequiredViewAsType(source, R.id.operation_icon, "field 'mOperationIcon'", ImageView.class);
    target.mOperationName = finder.findRequiredViewAsType(source, R.id.operation_name, "field 'mOperationName'", TextView.class);
    target.mViewStickOperation = finder.findRequiredViewAsType(source, R.id.view_stick_operation, "field 'mViewStickOperation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice; target is cleared last, so a repeated call hits this check.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target.mAvatarView = null;
    this.target.mStuctureStaffNick = null;
    this.target.mViewMore = null;
    this.target.mOperationIcon = null;
    this.target.mOperationName = null;
    this.target.mViewStickOperation = null;

    this.target = null;
  }
}
