/*
 * Looks up a NormallHolder's title, content, arrow and divider views by ID on construction and
 * writes them into the holder's fields; unbind nulls those four fields and drops the holder
 * reference.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class NormallHolderUnbinder<T extends NormallHolder> implements Unbinder {
  protected T target;

  public NormallHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvArraw = finder.findRequiredViewAsType(source, R.id.iv_arraw, "field 'mIvArraw'", ImageView.class);
    // The divider is fetched as a plain View, so no type cast is checked for it.
    target.mViewLine = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mIvArraw = null;
    target.mViewLine = null;

    this.target = null;
  }
}
