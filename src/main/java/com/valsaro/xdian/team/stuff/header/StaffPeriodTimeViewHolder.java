/*
 * Shows the period-time label and opens a month picker when it is tapped, passing the chosen month
 * to the tab callback. toItem calls getPeriodTime, which also stores the model's tracking data.
 * onBind then sets the label and attaches a view tag and that tracking data. The last picked time
 * is kept so that the next picker opens from it.
 */
package com.valsaro.xdian.team.stuff.header;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.common.callback.TeamTabCallback;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;
import com.valsaro.xdian.xsdk.view.DatePickerPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StaffPeriodTimeViewHolder extends TeamItemHolder {

  @BindView(R2.id.account_period_info_time)
  TextView mAccountPeriodInfoTime;

  private TeamTabCallback callback;
  /**
   * Seconds since the epoch of the last pick. It is 0 until a month has been chosen with a
   * callback present.
   */
  private long selectedTime;
  /**
   * Whatever the latest getPeriodTime stored, and null before that; onBind attaches it to the
   * label.
   */
  private JsonObject nezhaData;

  @Override
  public Object toItem(Object model) {
    return getPeriodTime((StaffDetailModel) model);
  }

  public StaffPeriodTimeViewHolder(Context context, ViewGroup parent, TeamTabCallback callback) {
    super(context, parent);
    this.callback = callback;
  }

  @Override
  public int getLayoutId() {
    return R.layout.team_staff_period_time_holder;
  }

  @Override
  public void onBind() {
    // Data is the period string returned by toItem.
    mAccountPeriodInfoTime.setText((CharSequence) data);
    ViewBindHelper.setViewTag(mAccountPeriodInfoTime, "员工时间筛选");
    ViewBindHelper.manualBindNezhaData(mAccountPeriodInfoTime, nezhaData);
  }

  @Override
  protected void onEmpty() {

  }

  /**
   * Changes only the label text; the next onBind writes data over it.
   */
  public void setPeriodText(String time) {
    mAccountPeriodInfoTime.setText(time);
  }

  public String getPeriodTime(StaffDetailModel model) {
    nezhaData = model.getNeZha();
    return model.mPeriodTime;
  }

  @OnClick(R2.id.account_period_info_time)
  public void onViewClicked() {
    // The context must be an Activity, or the cast throws. A new picker is made on each tap.
    DatePickerPopupWindow picker = new DatePickerPopupWindow((Activity) context);
    picker.setDateSelectListener(new DatePickerPopupWindow.OnDateSelectListener() {
      @Override
      public void onDateSelected(String date, Calendar calendar) {
        // Without a callback, a pick neither dispatches nor updates selectedTime.
        if (callback != null) {
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
          // Remembered in seconds so the picker reopens on the chosen month
          selectedTime = calendar.getTimeInMillis() / 1000;
          // The picker's own date string is replaced by the calendar formatted as a four-digit
          // year, a hyphen and a two-digit month.
          date = format.format(calendar.getTime());
          callback.dispatchEvent(3, date);
        }
      }
    });
    // Passes the stored seconds so that the picker starts at the last choice.
    picker.show(context.getString(R.string.xsdk_select_time), selectedTime, false);
  }
}
