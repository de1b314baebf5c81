/*
 * Shows one staff row with avatar, role tag, nickname, description and a selection icon, and
 * toggles the row's choice on tap. In bind(), mSelected sets the nickname color and whether the
 * icon shows. The icon's checked or unchecked image comes from mSingleChosen on a
 * ParentAltListsBean, or from mChosen on a SubAltListsBean. A tap flips that same flag in the
 * model, redraws the icon, and reports the new state and the staff uid to the listener; parent
 * beans also report the row position.
 */
package com.valsaro.xdian.team.select.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.select.model.SelectStaffModel;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class SelectStaffCellHolder extends TeamRecyclerHolder<SelectStaffModel.AltListsBean> {
  private Context context;
  private TeamEventCallback listener;

  /**
   * The layout is inflated without being attached, because the RecyclerView attaches holder views
   * itself; the parent is still used to resolve the layout params.
   */
  public static SelectStaffCellHolder create(Context context, ViewGroup parent, TeamEventCallback listener) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.team_select_staff_cell, parent,
        false);
    return new SelectStaffCellHolder(context, itemView, listener);
  }

  @BindView(R.id.avatar_view)
  AvatarView mAvatarView;
  @BindView(R.id.select_staff_nick)
  TextView mSelectStaffNick;
  @BindView(R.id.select_staff_desc)
  TextView mSelectStaffDesc;
  @BindView(R.id.select_staff_select_icon)
  ImageView mSelectStaffSelectIcon;

  public SelectStaffCellHolder(Context context, View itemView, TeamEventCallback listener) {
    super(itemView);
    this.context = context;
    this.listener = listener;

    // Fills the @BindView fields from itemView, and bind() relies on these fields being non-null.
    ButterKnife.bind(this, itemView);
  }

  public void bind(final SelectStaffModel.AltListsBean model, final int position) {
    mAvatarView.setAvatarImg(model.mAvatar);
    mAvatarView.setRoleImg(model.mImgTag);
    mSelectStaffNick.setText(model.mStaffNick);
    mSelectStaffDesc.setText(model.mDesc);

    // mSelected only controls emphasis. A selected row gets black text and a visible icon, while
    // an unselected row gets gray text and the icon is removed from layout.
    if (model.mSelected) {
      mSelectStaffNick.setTextColor(ContextCompat.getColor(context, R.color.xsdk_main_black));
      mSelectStaffSelectIcon.setVisibility(View.VISIBLE);
    } else {
      mSelectStaffNick.setTextColor(ContextCompat.getColor(context, R.color.xsdk_main_gray));
      mSelectStaffSelectIcon.setVisibility(View.GONE);
    }

    // Each subtype sets the image here from its own flag, so a recycled holder shows this row's
    // state.
    if (model instanceof SelectStaffModel.ParentAltListsBean) {
      SelectStaffModel.ParentAltListsBean item = (SelectStaffModel.ParentAltListsBean) model;
      mSelectStaffSelectIcon.setImageResource(item.mSingleChosen ? R.drawable
          .team_select_staff_selected_icon : R.drawable.team_select_staff_normal_icon);
    } else if (model instanceof SelectStaffModel.SubAltListsBean) {
      SelectStaffModel.SubAltListsBean item = (SelectStaffModel.SubAltListsBean) model;
      mSelectStaffSelectIcon.setImageResource(item.mChosen ? R.drawable
          .team_select_staff_selected_icon : R.drawable.team_select_staff_normal_icon);
    }

    // A new listener is set on every bind so that a click acts on the model and position of the
    // row shown now, not on a row bound before recycling.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (model instanceof SelectStaffModel.SubAltListsBean) {
          SelectStaffModel.SubAltListsBean item = (SelectStaffModel.SubAltListsBean) model;
          // The model is changed in place, so the toggled state is kept when the row is rebound
          // after scrolling.
          item.mChosen = !item.mChosen;
          mSelectStaffSelectIcon.setImageResource(item.mChosen ? R.drawable
              .team_select_staff_selected_icon : R.drawable.team_select_staff_normal_icon);
          // Sub rows report only the new state and the uid, and the null check allows a cell that
          // has no listener.
          if (listener != null) {
            listener.onEvent(item.mChosen, model.mStaffUid);  //SubAltListsBean的点击
          }
        } else if (model instanceof SelectStaffModel.ParentAltListsBean) {
          SelectStaffModel.ParentAltListsBean item = (SelectStaffModel.ParentAltListsBean) model;
          item.mSingleChosen = !item.mSingleChosen;
          mSelectStaffSelectIcon.setImageResource(item.mSingleChosen ? R.drawable
              .team_select_staff_selected_icon : R.drawable.team_select_staff_normal_icon);
          if (listener != null) {
            // Parent rows also pass the position that was captured when the row was bound.
            listener.onEvent(item.mSingleChosen, model.mStaffUid, position);
          }
        }
      }
    });
  }
}
