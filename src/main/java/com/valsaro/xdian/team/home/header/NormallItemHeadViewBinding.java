/*
 * Binds five views of a NormallItemHead from a layout source: avatar, name, title, description and
 * right-side description. Each is looked up by id and checked against the view class it must have.
 * unbind releases all five fields and the holder reference, so the holder must not use those views
 * afterwards, and unbind may run only once.
 */
package com.valsaro.xdian.team.home.header;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class NormallItemHeadViewBinding<T extends NormallItemHead> implements Unbinder {
  protected T viewHolder;

  public NormallItemHeadViewBinding(T viewHolder, Finder finder, Object source) {
    this.viewHolder = viewHolder;

    viewHolder.mAvatarView =
        finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", AvatarView.class);
    viewHolder.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    viewHolder.mTvTitle =
        finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AdvancedTextView.class);
    viewHolder.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    viewHolder.mTvRightDesc =
        finder.findRequiredViewAsType(source, R.id.tv_right_desc, "field 'mTvRightDesc'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.viewHolder;
    // The holder reference doubles as the bound flag, and null means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mAvatarView = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvRightDesc = null;

    this.viewHolder = null;
  }
}
