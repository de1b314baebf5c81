/*
 * Fills a StoreSignboardModule's title TextView and mIvStoreLogo ImageView from source, reusing
 * the iv_store_logo id, and empties them on unbind.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreSignboardModuleBinding<T extends StoreSignboardModule> implements Unbinder {

  protected T target;

  public StoreSignboardModuleBinding(final T target, Finder finder, Object source) {

    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
        TextView.class);
    // Throws with the quoted field name if iv_store_logo is absent or is not an ImageView.
    target.mIvStoreLogo = finder.findRequiredViewAsType(source, R.id.iv_store_logo,
        "field 'mIvStoreLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      // Reached when unbind runs a second time, since the first call sets target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTvTitle = null;
    target.mIvStoreLogo = null;

    this.target = null;
  }
}
