/*
 * Shows account-period info as key/value rows, reusing the account-info cell layout and its view
 * ids. toItem takes the period list out of the detail model, and onBind turns each entry into one
 * row in the container.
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

public class StaffAccountPeriodInfoViewHolder extends TeamItemHolder {

  @BindView(R2.id.account_period_info_container)
  LinearLayout mAccountPeriodInfoContainer;

  @Override
  public Object toItem(Object model) {
    return getAccountPeriodInfo((StaffDetailModel) model);
  }

  public StaffAccountPeriodInfoViewHolder(Context context, ViewGroup parent) {
    super(context, parent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.team_staff_account_period_info_holder;
  }

  @Override
  public void onBind() {
    // Old rows are removed first because the same container is filled again on each bind.
    mAccountPeriodInfoContainer.removeAllViews();
    // Data is assumed to be the list from toItem. A size of zero leaves the container empty.
    int count = ((List<StaffDetailModel.AccountPeriodInfoBean>) data).size();

    for (int i = 0; i < count; i++) {
      StaffDetailModel.AccountPeriodInfoBean bean = ((List<StaffDetailModel.AccountPeriodInfoBean>) data).get(i);

      View accountInfoCell = LayoutInflater.from(context)
          .inflate(R.layout.team_staff_account_info_cell, mAccountPeriodInfoContainer, false);

      TextView accountInfoKey = (TextView) findView(accountInfoCell, R.id.account_info_key);
      TextView accountInfoValue = (TextView) findView(accountInfoCell, R.id.account_info_value);
      View accountInfoDivider = findView(accountInfoCell, R.id.account_info_divider);

      accountInfoKey.setText(bean.mKey);
      accountInfoValue.setText(bean.mValue);
      // The last row has no divider below it
      if (i == count - 1) {
        // For example, with two entries only the row where i is 1 has its divider hidden.
        accountInfoDivider.setVisibility(View.GONE);
      }

      mAccountPeriodInfoContainer.addView(accountInfoCell);
    }
  }

  @Override
  protected void onEmpty() {

  }

  /**
   * Returns the model's own list reference.
   */
  public List<StaffDetailModel.AccountPeriodInfoBean> getAccountPeriodInfo(StaffDetailModel model) {
    return model.mAccountPeriodInfo;
  }
}
