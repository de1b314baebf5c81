/*
 * Opens option and date-time pickers on the given context and launches the rule detail page.
 * openRuleDetail first stores the item's detail model in the RuleAddState field that matches its
 * content key, then starts RuleAddDetailActivity, which reads that field in onCreate, so the store
 * must come before the launch. Each picker is built only when none of its kind is showing, so
 * calls made while a dialog is open are ignored.
 */
package com.valsaro.xdian.ruleadd.forms.picker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.xdian.ruleadd.activity.RuleAddDetailActivity;
import com.valsaro.xdian.ruleadd.forms.activity.FormsActivity;
import com.valsaro.xdian.ruleadd.forms.model.FormsItemModel;
import com.valsaro.xdian.ruleadd.state.RuleAddState;
import com.valsaro.xdian.xsdk.view.CustomDateTimePicker;
import com.valsaro.xdian.xsdk.view.StringPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选项与时间选择弹窗, 以及规则详情页的跳转
 */
public class RuleAddPicker {

    public Context context;

    private StringPickerDialog optionDialog;
    private CustomDateTimePicker dateTimePicker;

    public RuleAddPicker(Context context) {
        this.context = context;
    }

    public void pickOption(String title, List options, StringPickerDialog.OnItemSelectListener listener) {
        showOptionDialog(title, options, listener);
    }

    public void openRuleDetail(FormsItemModel formsItemModel) {
        if ("cms_rule_switch".equals(formsItemModel.mContentKey)) {
            RuleAddState.cmsDetail = formsItemModel.mFormsDetailModel;
        } else if ("reward_rule_switch".equals(formsItemModel.mContentKey)) {
            RuleAddState.rewardDetail = formsItemModel.mFormsDetailModel;
        }
        startDetailActivity(formsItemModel.mContentKey, formsItemModel.mPageTitle);
    }

    /**
     * The context is cast to FormsActivity here, so the picker must be built with a FormsActivity
     * when this path is used. The result comes back under request code 2.
     */
    private void startDetailActivity(String type, String pageTitle) {
        Intent intent = new Intent(context, RuleAddDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("page_title", pageTitle);
        ((FormsActivity)context).startActivityForResult(intent, 2);
    }

    public void pickDateTime(String title, String value, CustomDateTimePicker.OnDateTimeSelectListener listener) {
        showDateTimePicker(title, value, listener);
    }

    private void showOptionDialog(String title, List models, final StringPickerDialog.OnItemSelectListener listener) {
        // An open dialog is left as it is, with its earlier title, items and listener.
        if (optionDialog == null || !optionDialog.isShowing()) {
            optionDialog = new StringPickerDialog.Builder(context)
                    .title(title)
                    .items(models)
                    .listener(listener)
                    .create();
            optionDialog.show();
        }
    }

    private void showDateTimePicker(String title, String value, final CustomDateTimePicker.OnDateTimeSelectListener listener) {
        if (dateTimePicker == null || !dateTimePicker.isShowing()) {
            dateTimePicker = new CustomDateTimePicker(context, listener, title);
            dateTimePicker.setShowDate(true);
            dateTimePicker.setShowSeconds(false);
            // Minute precision, matching the picker with seconds turned off.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                // value is read as a count of seconds and multiplied by 1000 to get milliseconds,
                // so "60" becomes 60000. An empty value uses the current time.
                long selectTime = !TextUtils.isEmpty(value) ? Long.parseLong(value)*1000 : System.currentTimeMillis();
                String date = format.format(new Date(selectTime));
                dateTimePicker.setDateTime(date);
            } catch (NumberFormatException e) {
                // Non-numeric input falls back to the current time instead of leaving the picker
                // unset.
                e.printStackTrace();
                String date = format.format(new Date(System.currentTimeMillis()));
                dateTimePicker.setDateTime(date);
            }
        }
    }
}
