/*
 * Looks up the five views of a group list row inside the given source and stores them in the
 * holder's fields, each view being required. unbind then nulls those fields and drops the target.
 * The constructor does all the binding, and unbind can run only once.
 */
package com.valsaro.xdian.vip.wxgroup.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class GroupNorHolderUnbinder<T extends HomeAdapter.GroupNorHolder> implements Unbinder {
  protected T target;

  public GroupNorHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvAvatarTag = finder.findRequiredViewAsType(source, R.id.iv_avatar_tag, "field 'mIvAvatarTag'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvPersonCount = finder.findRequiredViewAsType(source, R.id.tv_person_count, "field 'mTvPersonCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mIvAvatarTag = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvPersonCount = null;

    this.target = null;
  }
}
