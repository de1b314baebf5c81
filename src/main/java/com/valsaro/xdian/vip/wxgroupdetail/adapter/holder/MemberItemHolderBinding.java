/*
 * Binds a member row's avatar image and title and description text views to the holder's fields,
 * and clears them again. The constructor fails on the first id that is missing from the source or
 * has the wrong view type.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class MemberItemHolderBinding<T extends MemberItemHolder> implements Unbinder {
  protected T target;

  public MemberItemHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvTitle = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
