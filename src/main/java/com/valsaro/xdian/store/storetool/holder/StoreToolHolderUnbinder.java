/*
 * Assigns StoreToolHolder's two view fields by looking up their required views by id in the
 * source. unbind clears them again. Calling unbind a second time throws, because the first call
 * nulls the target.
 */
package com.valsaro.xdian.store.storetool.holder;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreToolHolderUnbinder<T extends StoreToolHolder> implements Unbinder {
  protected T target;

  public StoreToolHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is the label the finder uses when it reports a missing or wrongly
    // typed view.
    target.mToolTitle = finder.findRequiredViewAsType(source, R.id.tool_title, "field 'mToolTitle'", TextView.class);
    target.mToolList = finder.findRequiredViewAsType(source, R.id.tool_list, "field 'mToolList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolTitle = null;
    target.mToolList = null;

    this.target = null;
  }
}
