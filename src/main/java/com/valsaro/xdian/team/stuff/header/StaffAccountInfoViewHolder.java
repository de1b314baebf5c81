/*
 * Shows a staff member's account info as a stack of key/value rows. toItem takes the account-info
 * list out of the detail model, and onBind reads that list back from data, adding one inflated
 * cell per entry to the container.
 */
package com.valsaro.xdian.team.stuff.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;

import java.util.List;

public class StaffAccountInfoViewHolder extends TeamItemHolder {

  @BindView(R2.id.account_info_container) LinearLayout mAccountInfoContainer;

  @Override
  public Object toItem(Object model) {
    return getAccountInfo((StaffDetailModel) model);
  }

  public StaffAccountInfoViewHolder(Context context, ViewGroup parent) {
    super(context, parent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.team_staff_account_info_holder;
  }

  @Override
  public void onBind() {
    // Clears the rows from any earlier bind so that a rebind does not add them twice.
    mAccountInfoContainer.removeAllViews();
    // Data must be the list that toItem returned. An empty list adds no rows.
    int count = ((List<StaffDetailModel.AccountInfoBean>) data).size();

    for (int i = 0; i < count; i++) {
      StaffDetailModel.AccountInfoBean bean = ((List<StaffDetailModel.AccountInfoBean>) data).get(i);

      View accountInfoCell = LayoutInflater.from(context)
          .inflate(R.layout.team_staff_account_info_cell, mAccountInfoContainer, false);

      TextView accountInfoKey = (TextView) findView(accountInfoCell, R.id.account_info_key);
      TextView accountInfoValue = (TextView) findView(accountInfoCell, R.id.account_info_value);
      View accountInfoDivider = findView(accountInfoCell, R.id.account_info_divider);

      accountInfoKey.setText(bean.mKey);
      accountInfoValue.setText(bean.mValue);
      // The last row has no divider below it
      if (i == count - 1) {
        // With three entries, only the row where i is 2 loses its divider.
        accountInfoDivider.setVisibility(View.GONE);
      }

      mAccountInfoContainer.addView(accountInfoCell);
    }
  }

  @Override
  protected void onEmpty() {

  }

  /**
   * Returns the model's list as is. It is not copied, and it may be null.
   */
  public List<StaffDetailModel.AccountInfoBean> getAccountInfo(StaffDetailModel model) {
    return model.mAccountInfo;
  }
}
