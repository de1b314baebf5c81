/*
 * Assigns an icon slot's title and icon views from the views with matching ids inside the slot and
 * nulls them again on unbind, which may run only once.
 */
package com.valsaro.xdian.team.home.header;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class IconHolderUnbinder<T extends HomeIconShotCutsViewHolder.InnerHolder> implements Unbinder {
  protected T target;

  /**
   * The lookups search the given source, so the ids must exist inside that slot's view with the
   * stated types.
   */
  public IconHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvIcon = null;

    this.target = null;
  }
}
