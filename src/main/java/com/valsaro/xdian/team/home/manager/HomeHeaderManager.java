/*
 * Builds the home list header as one vertical LinearLayout that holds the view of each header
 * section. It keeps the section holders keyed by slot number and hands a TeamHomeModel to each of
 * them. buildHeader must run before the tab accessors, because it creates the shared tab pair. The
 * class also keeps a running scroll offset that callers compare with a threshold, and offers a
 * callback that runs once on the container's next layout pass.
 */
package com.valsaro.xdian.team.home.manager;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.valsaro.xdian.team.common.callback.TeamTabCallback;
import com.valsaro.xdian.team.common.holder.TeamBlankHolder;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.home.header.HomeIconShotCutsViewHolder;
import com.valsaro.xdian.team.home.header.HomeReviewInfoViewHolder;
import com.valsaro.xdian.team.home.header.HomeTabInfoPair;
import com.valsaro.xdian.team.home.header.NormallItemHead;
import com.valsaro.xdian.team.home.model.TeamHomeModel;

/**
 * 首页列表头部：纵向排列各个头部区块
 */
public class HomeHeaderManager {
  private LinearLayout container;
  private SparseArray<TeamItemHolder> viewHolders = new SparseArray<>();
  private Context context;

  private HomeTabInfoPair tabHeader;
  private float scrollOffset = 0;

  public HomeHeaderManager(Context context) {
    this.context = context;
    container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    // RecyclerView layout params let the container sit directly in a RecyclerView as a header
    // item.
    container.setLayoutParams(new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.WRAP_CONTENT
    ));
  }

  public View buildHeader(TeamTabCallback listController){
    // Clearing first stops repeated calls from stacking sections. put replaces the holders stored
    // under the same keys.
    container.removeAllViews();

    // Views appear in the order of these calls: review, shortcuts, normal item, blank, first tab.
    // A SparseArray keeps its keys sorted, so bindModel visits keys 0 to 4 instead: review,
    // shortcuts, blank, first tab, normal item. Only the first tab of the pair is added here.
    addSection(0, new HomeReviewInfoViewHolder(context, container));
    addSection(1, new HomeIconShotCutsViewHolder(context, container));
    addSection(4, new NormallItemHead(context, container));
    addSection(2, new TeamBlankHolder(context, container));
    tabHeader = new HomeTabInfoPair(context, container, listController);
    addSection(3, tabHeader.getFirstTab());
    return container;
  }

  public View getContainer() {
    return container;
  }

  public View getFirstTabView() {
    return tabHeader.getFirstTab() == null ? null : tabHeader.getFirstTab().createView();
  }

  public View getSecondTabView() {
    return tabHeader.getSecondTab().createView();
  }

  private void addSection(int position, TeamItemHolder item){
    container.addView(item.createView());
    viewHolders.put(position, item);
  }

  public void bindModel(TeamHomeModel model){
    final int size = viewHolders.size();
    for (int i = 0; i < size; i++) {
      TeamItemHolder item = viewHolders.valueAt(i);
      item.setData(model);
    }
  }

  /**
   * Example: with threshold 100, deltas of 60 and then 50 give offsets of 60 (false) and 110
   * (true). Negative deltas lower the offset, and only resetScroll sets it back to zero.
   */
  public boolean accumulateScroll(float threshold, float deltaOffset) {
    scrollOffset += deltaOffset;
    return threshold < scrollOffset;
  }

  public interface LayoutCallback {
    void onReady();
  }

  public void onLayoutReady(final LayoutCallback callback) {
    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        callback.onReady();
        // The listener removes itself after its first call, so the callback fires once. Below API
        // 16 the removal method has a different name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      }
    });
  }

  public void resetScroll() {
    scrollOffset = 0;
  }
}
