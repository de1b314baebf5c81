/*
 * Shows a placeholder row with the empty-employee tip and the invite button hidden; the staff
 * adapter creates it for SelectEmptyModel items.
 */
package com.valsaro.xdian.team.select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.select.model.SelectEmptyModel;

public class SelectStaffEmptyHolder extends TeamRecyclerHolder<SelectEmptyModel> {
  private Context context;

  public static SelectStaffEmptyHolder create(Context context, ViewGroup parent) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.team_list_empty_cell, parent,
        false);
    return new SelectStaffEmptyHolder(context, itemView);
  }

  @BindView(R.id.team_empty_tip)
  TextView mTeamEmptyTip;
  @BindView(R.id.team_empty_invite)
  TextView mTeamEmptyInvite;

  public SelectStaffEmptyHolder(Context context, View itemView) {
    super(itemView);
    this.context = context;

    ButterKnife.bind(this, itemView);
  }

  /**
   * The model and position are not read, so every empty row looks the same; the invite view is
   * hidden on each bind so that a recycled holder stays consistent.
   */
  public void bind(SelectEmptyModel model, int position) {
    mTeamEmptyTip.setText(R.string.team_empty_employee);
    mTeamEmptyInvite.setVisibility(View.GONE);
  }
}
