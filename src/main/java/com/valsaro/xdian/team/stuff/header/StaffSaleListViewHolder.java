/*
 * Shows a fixed divider layout that binds no data; the model passes through toItem unchanged.
 */
package com.valsaro.xdian.team.stuff.header;

import android.content.Context;
import android.view.ViewGroup;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamItemHolder;

public class StaffSaleListViewHolder extends TeamItemHolder<Object, Object> {

  public StaffSaleListViewHolder(Context context, ViewGroup parent) {
    super(context, parent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.team_staff_img_divider_holder;
  }

  @Override
  public void onBind() {

  }

  /**
   * The model is returned as is, and onBind ignores it.
   */
  @Override
  public Object toItem(Object model) {
    return model;
  }

  @Override
  protected void onEmpty() {

  }
}
