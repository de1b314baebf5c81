/*
 * Binds the tab row's LinearLayout container to the holder's mLlTabInfoContainer field, and clears
 * it on unbind. Lookup fails if the id is missing or the view is not a LinearLayout, and a second
 * unbind throws.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class TabInfoHolderBinding<T extends TabInfoHolder> implements Unbinder {
  protected T target;

  public TabInfoHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLlTabInfoContainer = finder.findRequiredViewAsType(source, R.id.ll_tab_info_container, "field 'mLlTabInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlTabInfoContainer = null;

    this.target = null;
  }
}
