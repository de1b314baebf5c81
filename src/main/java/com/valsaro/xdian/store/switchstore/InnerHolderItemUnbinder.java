/*
 * Binds and releases the three views of one shop row holder for ButterKnife. The constructor looks
 * up each required view by id in source, casts it to the field's type and stores it on the target,
 * and unbind sets those fields back to null.
 */
package com.valsaro.xdian.store.switchstore;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;
import com.makeramen.RoundedImageView;

public class InnerHolderItemUnbinder<T extends SwitchAdapter.InnerHolderItem> implements Unbinder {
  protected T target;

  public InnerHolderItemUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", RoundedImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSelect = finder.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHead = null;
    target.mTvName = null;
    target.mIvSelect = null;

    this.target = null;
  }
}
