/*
 * Row holding the tab list for the detail page; each tab has display text, an order_name sort key
 * and a sort direction drawn from the three SORT_STATUS constants.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TabInfoModel extends BaseItemModel {

  public static final String SORT_STATUS_NOR = "";

  public static final String SORT_STATUS_DESC = "desc";

  public static final String SORT_STATUS_ASC = "asc";

  public List<TabItemModel> mList;

  /**
   * Stores the given list reference as is; a null or empty list is accepted here.
   */
  public TabInfoModel(List<TabItemModel> models) {
    mList = models;
  }

  public static class TabItemModel extends MineBexBaseModel {

    @SerializedName("text") public String mText;

    @SerializedName("order_name") public String mOrderName;

    public String mSortType = SORT_STATUS_NOR;
  }
}
