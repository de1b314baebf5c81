/*
 * Assigns StoreToolItemHolder's icon and title fields by looking up their required views by id in
 * the source. unbind clears them again. Calling unbind a second time throws, because the first
 * call nulls the target.
 */
package com.valsaro.xdian.store.storetool.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreToolItemHolderUnbinder<T extends StoreToolItemHolder> implements Unbinder {
  protected T target;

  public StoreToolItemHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is the label the finder uses when it reports a missing or wrongly
    // typed view.
    target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mIvTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mIvTitle = null;

    this.target = null;
  }
}
