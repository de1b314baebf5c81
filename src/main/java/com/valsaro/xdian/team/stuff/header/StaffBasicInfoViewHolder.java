/*
 * Draws a staff member's basic info: avatar, role image, nick, phone, an optional title and an
 * edit icon that opens the profile-edit route. toItem passes through getBasicInfo, which also
 * stores the staff uid as a side effect. onBind then reads the BasicInfoBean from data, and the
 * edit click relies on that stored uid.
 */
package com.valsaro.xdian.team.stuff.header;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;
import com.valsaro.xdian.xsdk.util.TextViewUtils;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class StaffBasicInfoViewHolder extends TeamItemHolder {

  @BindView(R2.id.avatar_view) AvatarView mBasicInfoAvatar;
  @BindView(R2.id.basic_info_nick) TextView mBasicInfoNick;
  @BindView(R2.id.basic_info_tel) TextView mBasicInfoTel;
  @BindView(R2.id.iv_edit) ImageView mEdit;
  @BindView(R2.id.tv_title) AdvancedTextView mTvTitle;

  /**
   * Set only by getBasicInfo, so it stays null until toItem has run.
   */
  private String uid;

  @Override
  public Object toItem(Object model) {
    return getBasicInfo((StaffDetailModel) model);
  }

  public StaffBasicInfoViewHolder(Context context, ViewGroup parent) {
    super(context, parent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.team_staff_basic_info_holder;
  }

  @Override
  public void onBind() {
    mBasicInfoAvatar.setAvatarImg(((StaffDetailModel.BasicInfoBean) data).mAvatar);
    mBasicInfoAvatar.setRoleImg(((StaffDetailModel.BasicInfoBean) data).mImgTag);
    mBasicInfoNick.setText(((StaffDetailModel.BasicInfoBean) data).mNick);
    mBasicInfoTel.setText(((StaffDetailModel.BasicInfoBean) data).mTel);
    // The edit icon is shown and wired only when the record allows editing.
    if (((StaffDetailModel.BasicInfoBean) data).mCanEdit) {
      mEdit.setVisibility(View.VISIBLE);
      mEdit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          // The listener reads data and uid when clicked, not when bound, so it sends whatever the
          // holder holds at that moment.
          bundle.putString("nick", ((StaffDetailModel.BasicInfoBean) data).mNick);
          bundle.putString("wx_nick", ((StaffDetailModel.BasicInfoBean) data).mWxNick);
          bundle.putString("uid", uid);
          HBRouter.open(context, String
              .format("%s://%s", HBRouter.URL_SCHEME, "bx/team/profile_eidt"), bundle);
        }
      });
    } else {
      // A hidden icon cannot be tapped, so a listener left from an earlier editable record cannot
      // fire.
      mEdit.setVisibility(View.GONE);
    }
    TextViewUtils.setTextOrHide(mTvTitle, ((StaffDetailModel.BasicInfoBean) data).mTitle);
  }

  @Override
  protected void onEmpty() {

  }

  /**
   * Besides returning the bean, this records the uid that the edit click puts in its bundle.
   */
  public StaffDetailModel.BasicInfoBean getBasicInfo(StaffDetailModel model) {
    uid = model.mStaffUidStr;
    return model.mBasicInfo;
  }
}
