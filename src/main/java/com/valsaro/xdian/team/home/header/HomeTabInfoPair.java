/*
 * Pairs two HomeTabInfoViewHolder instances, built from the same context, parent and callback, so
 * that both show one shared sort state. The current sort field and order are read from the
 * callback's title and subtitle. sortBy works out the next order, sends it to the callback and
 * then refreshes the icons of both tabs. Model updates pass from the first tab to the second
 * through bindModel.
 */
package com.valsaro.xdian.team.home.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valsaro.xdian.team.common.callback.TeamTabCallback;
import com.valsaro.xdian.team.home.model.TeamHomeModel;

/**
 * 排序 Tab Header：两个 Tab 视图共用同一排序状态
 */
public class HomeTabInfoPair {
  private HomeTabInfoViewHolder firstTab;
  private HomeTabInfoViewHolder secondTab;

  private TeamTabCallback listController;

  public HomeTabInfoPair(Context context, ViewGroup parent, TeamTabCallback listController) {
    this.listController = listController;
    firstTab = new HomeTabInfoViewHolder(context, parent, listController, this);
    secondTab = new HomeTabInfoViewHolder(context, parent, listController, this);
  }

  public HomeTabInfoViewHolder getFirstTab() {
    return firstTab;
  }

  public HomeTabInfoViewHolder getSecondTab() {
    return secondTab;
  }

  public String getSortName() {
    return listController.getTitle();
  }

  public String getSortOrder() {
    return listController.getSubtitle();
  }

  /**
   * Picking the current sort field flips its order: if the current order is asc it becomes desc,
   * and any other value gives asc. Picking a different field always starts at desc.
   */
  public void sortBy(String sortName){
    String order = TeamHomeModel.TabsInfoBean.ORDER_DESC;
    if (TextUtils.equals(sortName, getSortName())) {
      // 切换排序方式
      order = TextUtils.equals(getSortOrder(), TeamHomeModel.TabsInfoBean.ORDER_ASC) ?
          TeamHomeModel.TabsInfoBean.ORDER_DESC :
          TeamHomeModel.TabsInfoBean.ORDER_ASC;
    }
    applySort(sortName, order);
    firstTab.refreshIcons();
    secondTab.refreshIcons();
  }

  public void bindModel(HomeTabInfoViewHolder byWho, TeamHomeModel model) {
    // 只有 firstTab 更新时才同步 secondTab
    if (byWho == firstTab) {
      secondTab.setData(model);
    }
  }
  
  /**
   * 通知列表按指定字段排序
   */
  private void applySort(String sortName, String sortOrder) {
    // Without a callback the sort request is dropped, but both tabs still refresh their icons
    // afterwards.
    if (listController != null) {
      listController.dispatchEvent(3, sortName, sortOrder);
    }
  }
}
