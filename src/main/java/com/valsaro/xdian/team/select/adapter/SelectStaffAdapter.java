/*
 * Feeds a load-more list of staff rows whose items are BaseItemModel instances in the inherited
 * data list. The view type is chosen by each item's class: staff beans are type 1 and empty
 * placeholders are type 2. createBodyViewHolder builds the holder for that type, and
 * bindBodyViewHolder casts both the holder and the item by the same type.
 */
package com.valsaro.xdian.team.select.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.select.model.SelectEmptyModel;
import com.valsaro.xdian.team.select.model.SelectStaffModel;

import java.util.ArrayList;

public class SelectStaffAdapter extends LoadMoreAdapter<BaseItemModel> {
  /**
   * Passed to each staff cell holder so taps on a row are reported back to the caller; empty rows
   * are created without it.
   */
  private TeamEventCallback listener;

  public SelectStaffAdapter(Context context, TeamEventCallback listener) {
    // The list starts empty, and rows are added later to the inherited data list.
    super(context, new ArrayList<BaseItemModel>());
    this.listener = listener;
  }

  // 在列表末尾追加一个空数据项
  public void removeFooter() {
    SelectEmptyModel model = new SelectEmptyModel();
    data.add(model);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
    TeamRecyclerHolder viewHolder = null;
    switch (viewType) {
      case 1:
        viewHolder = SelectStaffCellHolder.create(context, parent, listener);
        break;
      case 2:
        viewHolder = SelectStaffEmptyHolder.create(context, parent);
        break;
    }
    return viewHolder;
  }

  @Override
  public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseItemModel itemModel = getItem(position);
    int type = getBodyItemViewType(position);
    // The casts below hold because the type is derived from the class of the item at this same
    // position.
    switch (type) {
      case 1:
        ((SelectStaffCellHolder) holder).bind((SelectStaffModel.AltListsBean) itemModel, position);
        break;
      case 2:
        ((SelectStaffEmptyHolder) holder).bind((SelectEmptyModel) itemModel, position);
        break;
    }
  }

  @Override
  public int getBodyItemViewType(int position) {
    int viewType = -1;
    BaseItemModel model = data.get(position);
    if (model instanceof SelectStaffModel.AltListsBean) {
      viewType = 1;
    } else if (model instanceof SelectEmptyModel) {
      viewType = 2;
    } else {
      // Any other model class falls back to the base adapter's own view type.
      viewType = super.getBodyItemViewType(position);
    }
    return viewType;
  }
}
