/*
 * Assigns DeleteHolder's title and delete text views by id as TextViews when built, and clears
 * both on unbind. A second unbind throws because the target is already cleared.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class DeleteHolderUnbinder<T extends DeleteHolder> implements Unbinder {
  protected T target;

  public DeleteHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDel = finder.findRequiredViewAsType(source, R.id.tv_del, "field 'mTvDel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDel = null;

    this.target = null;
  }
}
