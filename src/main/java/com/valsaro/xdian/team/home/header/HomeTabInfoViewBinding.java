/*
 * Binds the tab container LinearLayout of a HomeTabInfoViewHolder from a layout source and clears
 * it in unbind. A second unbind throws IllegalStateException, because the holder reference is
 * already null.
 */
package com.valsaro.xdian.team.home.header;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class HomeTabInfoViewBinding<T extends HomeTabInfoViewHolder> implements Unbinder {
  protected T viewHolder;

  public HomeTabInfoViewBinding(T viewHolder, Finder finder, Object source) {
    this.viewHolder = viewHolder;

    viewHolder.mTabInfoContainer =
        finder.findRequiredViewAsType(source, R.id.tab_info_container, "field 'mTabInfoContainer'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.viewHolder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTabInfoContainer = null;

    // Nulling the holder last is what lets a repeated unbind be detected.
    this.viewHolder = null;
  }
}
