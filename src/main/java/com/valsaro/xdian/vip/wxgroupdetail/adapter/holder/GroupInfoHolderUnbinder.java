/*
 * Wires a GroupInfoHolder to its views. The constructor looks up each required view by id, stores
 * it in the holder's fields, and puts a debouncing click listener on the name that calls
 * updateNameClick. unbind nulls those fields, removes the click listener and drops the target, and
 * it may be called only once.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class GroupInfoHolderUnbinder<T extends GroupInfoHolder> implements Unbinder {
  protected T target;

  private View clickView;

  public GroupInfoHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvAvatarTag = finder.findRequiredViewAsType(source, R.id.iv_avatar_tag, "field 'mIvAvatarTag'", ImageView.class);
    // The name view is fetched once and kept in clickView so that unbind can remove the listener
    // set here.
    View view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName' and method 'updateNameClick'");
    target.mTvGroupName = finder.castView(view, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.updateNameClick();
      }
    });
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mViewAnalyzeContainer = finder.findRequiredViewAsType(source, R.id.view_analyze_container, "field 'mViewAnalyzeContainer'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mIvAvatarTag = null;
    target.mTvGroupName = null;
    target.mTvDesc = null;
    target.mViewAnalyzeContainer = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
