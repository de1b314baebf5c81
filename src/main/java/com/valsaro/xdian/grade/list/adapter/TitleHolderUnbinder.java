/*
 * Finds the header's title and condition TextViews by id and assigns them to the holder. unbind
 * nulls both fields and the stored target.
 */
package com.valsaro.xdian.grade.list.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class TitleHolderUnbinder<T extends TitleHolder> implements Unbinder {
  protected T target;

  public TitleHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCondition = finder.findRequiredViewAsType(source, R.id.tv_condition, "field 'mTvCondition'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvCondition = null;

    this.target = null;
  }
}
