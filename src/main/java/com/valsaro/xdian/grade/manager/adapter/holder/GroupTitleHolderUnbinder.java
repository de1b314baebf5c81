/*
 * Sets GroupTitleHolder's mTvTitle from the tv_title view when built and clears it on unbind.
 * Unbind may be called once; a repeat throws IllegalStateException.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class GroupTitleHolderUnbinder<T extends GroupTitleHolder> implements Unbinder {
  protected T target;

  public GroupTitleHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    this.target = null;
  }
}
