/*
 * Shows a pinned copy of the tab bar while the RecyclerView is scrolled past a given position. The
 * constructor fills the container through TabInfoHolder, bind supplies the tabs and the threshold,
 * and onScrolled then toggles the container's visibility on each scroll event. Call bind before
 * scrolling starts so the threshold is set.
 */
package com.valsaro.xdian.vip.wxgroupdetail.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.xdian.vip.wxgroupdetail.adapter.holder.TabInfoHolder;
import com.valsaro.xdian.vip.wxgroupdetail.model.TabInfoModel;
import com.valsaro.xdian.xsdk.util.RecyclerUtils;

public class TabInfoScrollListener extends RecyclerView.OnScrollListener {

  private TabInfoHolder tabInfoHolder;

  private LinearLayout container;

  /**
   * Until bind runs, the threshold is -1, so any first visible position of zero or more shows the
   * container.
   */
  private int scrollThreshold = -1;

  public TabInfoScrollListener(Context context, LinearLayout container) {
    tabInfoHolder = TabInfoHolder.create(context, container);
    this.container = container;
  }

  /**
   * With no tabs the container is hidden and the threshold is set so scrolling never shows it.
   */
  public void bind(TabInfoModel tabInfoModel, int scrollThreshold) {
    if (tabInfoModel == null
        || tabInfoModel.mList == null
        || tabInfoModel.mList.size() == 0) {
      container.setVisibility(View.GONE);
      this.scrollThreshold = Integer.MAX_VALUE;
      return;
    }

    this.scrollThreshold = scrollThreshold;
    tabInfoHolder.bind(tabInfoModel, 0);
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    int firstPosition = RecyclerUtils.findFirstVisiblePosition(recyclerView);

    // Example: with a threshold of 2, a first visible position of 1 hides the container, and
    // positions of 2 or more show it.
    if (firstPosition >= scrollThreshold) {
      container.setVisibility(View.VISIBLE);
    } else {
      container.setVisibility(View.GONE);
    }
  }
}
