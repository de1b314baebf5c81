/*
 * Binds one FormsItemModel to a title, an EditText, a unit label, an arrow and a divider, and
 * writes user changes back into that same model. bindItem sets the input type and click handling
 * from mActionType, and clicks go through openAction, which opens a picker, a date picker, a
 * routed page or an InputDialog. Results return through selectListener, dateListener, the dialog's
 * onConfirm and onActivityResult, all writing mContent and mValue on the model field, so they land
 * on whichever model was bound last. Registration with FormsActivity is what routes activity
 * results and keyboard-hide cancels back to this holder.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.activity.FormsActivity;
import com.valsaro.xdian.ruleadd.forms.model.FormsItemModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsOption;
import com.valsaro.xdian.ruleadd.forms.picker.RuleAddPicker;
import com.valsaro.xdian.ruleadd.state.RuleAddState;
import com.valsaro.xdian.rulemgr.dialog.InputDialog;
import com.valsaro.xdian.rulemgr.dialog.InputDialogListener;
import com.valsaro.xdian.xsdk.util.KeyboardWatcher;
import com.valsaro.xdian.xsdk.view.CustomDateTimePicker;
import com.valsaro.xdian.xsdk.view.PickerItem;
import com.valsaro.xdian.xsdk.view.StringPickerDialog;

/**
 * Editable form row; the action type decides typing, picking, jumping or a dialog.
 */
public class ItemHolder extends BindableViewHolder implements TextWatcher,
        ActivityResultListener, InputDialogListener {

    public View arrowView;
    public Context context;
    public View dividerView;
    /**
     * Set on every non-null bind, filtered or not, and read by every callback and by
     * afterTextChanged.
     */
    public FormsItemModel model;
    public TextView titleView;
    public TextView unitView;

    /**
     * One picker helper per holder, built from the row's context.
     */
    private RuleAddPicker pickerHelper;
    public EditText editView;
    /**
     * Kept between shows so showInputDialog can tell whether one is still open and onCancel can
     * dismiss it.
     */
    private InputDialog inputDialog;

    public ItemHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
        editView = (EditText) itemView.findViewById(R.id.edit_label);
        unitView = (TextView) itemView.findViewById(R.id.edit_unit);
        arrowView = itemView.findViewById(R.id.icon_arrow);
        dividerView = itemView.findViewById(R.id.divider_line);
        // Every activity-specific step below checks this context with instanceof and does nothing
        // when it is not a FormsActivity or CommonActivity.
        context = itemView.getContext();
        pickerHelper = new RuleAddPicker(context);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        // The result reports whether the row was bound: false for a null model and for a filtered
        // one.
        return bindItem((FormsItemModel) data);
    }

    protected boolean bindItem(final FormsItemModel item) {
        if (item != null) {

            // Assigned before the filter check, so a filtered row still becomes the target of
            // later callbacks.
            model = item;

            // Drop any pending result registration from the previous model this recycled holder
            // showed.
            if (context instanceof FormsActivity) {
                ((FormsActivity) context).removeFormListener(this);
            }
            if (model.isFiltered()) {
                // A filtered row is collapsed and skips all further binding, including the watcher
                // and listeners.
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = DisplayUtils.dip2px(50f);
                // The watcher is removed before setText so restoring content does not write back
                // into the model.
                if (editView.getTag(R.id.tag_textWatcher_data) instanceof TextWatcher) {
                    // The tag is written only after the watcher is added, so a freshly inflated
                    // view skips this removal.
                    editView.removeTextChangedListener(this);
                }
                if (!TextUtils.isEmpty(item.mTitle)) {
                    titleView.setText(item.mTitle);
                    titleView.setTextColor(item.getTitleColor());
                }
                // Disabled rows cannot get focus, so the keyboard and text edits never reach them.
                editView.setFocusable(!item.isDisable());
                editView.setFocusableInTouchMode(!item.isDisable());
                editView.setLongClickable(!item.isDisable());
                if (!TextUtils.isEmpty(item.mDes)) {
                    editView.setHint(item.mDes);
                } else {
                    // The hint, text and unit are each reset in their empty branches so a recycled
                    // row never shows the previous model's values.
                    editView.setHint("");
                }
                // Unit is shown only alongside content; afterTextChanged keeps this in step.
                if (!TextUtils.isEmpty(item.mContent)) {
                    // With the watcher removed, this setText does not write mContent back into the
                    // model.
                    editView.setText(item.mContent);
                    unitView.setVisibility(View.VISIBLE);
                } else {
                    editView.setText("");
                    unitView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.mUnit)) {
                    unitView.setText(item.mUnit);
                } else {
                    unitView.setText("");
                }
                editView.setHintTextColor(item.getDesColor());
                editView.setTextColor(item.getContentColor());
                unitView.setTextColor(item.getContentColor());
                // mIsInput makes typed text become mValue too; picker rows set mValue separately.
                if ("input_number".equals(item.mActionType)) {
                    if (item.isAllowPoint()) {
                        // The decimal flag lets models that allow a point accept input like 12.5;
                        // otherwise the keyboard offers digits only.
                        editView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else {
                        editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    // The three input types set mIsInput so afterTextChanged copies typed text
                    // into mValue.
                    model.mIsInput = true;
                } else if ("input_str".equals(item.mActionType)) {
                    editView.setInputType(InputType.TYPE_CLASS_TEXT);
                    model.mIsInput = true;
                } else if ("input_number_dialog".equals(item.mActionType)) {
                    model.mIsInput = true;
                    // TYPE_NULL and no touch focus stop the soft keyboard; values come from the
                    // dialog.
                    editView.setInputType(InputType.TYPE_NULL);
                    //开始就禁用
                    editView.setFocusableInTouchMode(false);
                } else {
                    // Every other action type, such as picker, date or jump rows, cannot be typed
                    // into, and with mIsInput false text changes update mContent but not mValue.
                    model.mIsInput = false;
                    editView.setInputType(InputType.TYPE_NULL);
                    editView.setFocusableInTouchMode(false);
                }
                if (!item.isDisable()) {
                    // Both the field and the whole row open the action, so a tap anywhere on an
                    // enabled row works.
                    editView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Checked again at click time because the model may become disabled
                            // after binding.
                            if (!item.isDisable()) {
                                openAction(item);
                            }
                        }
                    });
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Hides the keyboard from other rows before opening this row's action.
                            KeyboardWatcher.hideKeyboard(context instanceof CommonActivity ? (CommonActivity) context: null);
                            if (!item.isDisable()) {
                                openAction(item);
                            }
                        }
                    });
                } else {
                    // Clearing both listeners stops a recycled disabled row from keeping an
                    // earlier model's click handler.
                    editView.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                }
                // Added last so text set during binding causes no model writes.
                editView.addTextChangedListener(this);
                // The tag marks that this view carries the watcher, which the next bind checks
                // before removing it.
                editView.setTag(R.id.tag_textWatcher_data, this);
                //右侧图标是否显示
                if (item.isShowArrow()) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }
                //是否显示底部分割线
                if (item.isHideUnderLine()) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }


    //content填写改变
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Disabled rows ignore text changes; model is the one from the latest bind.
        if (!model.isDisable()) {
            // Example: typing 25 on an input_number row sets mContent and mValue to 25 and shows
            // the unit; deleting back to empty sets both to an empty string and hides the unit.
            String text = s.toString();
            model.mContent = text;
            if (model.mIsInput) {
                model.mValue = text;
            }
            if (text.length() > 0) {
                unitView.setVisibility(View.VISIBLE);
            } else {
                unitView.setVisibility(View.GONE);
            }
        }
    }

    private void openAction(FormsItemModel item) {
        // Any action opened marks the form as changed, even if the user then cancels the picker or
        // dialog.
        RuleAddState.hasPendingChange = true;
        // Picker and jump actions register for the activity result; date and dialog actions report
        // back directly.
        if ("select_page_data".equals(item.mActionType)) {
            //点击选择页面
            pickerHelper.pickOption(item.mFormsSelectData.mTitle, item.mFormsSelectData.mFormsSelectModels,
                    selectListener);
            // Registration makes the next activity result reach onActivityResult, which removes it
            // again.
            if (context instanceof FormsActivity) {
                ((FormsActivity) context).addFormListener(this);
            }
        } else if ("jump_data".equals(item.mActionType)) {
            //点击跳转页面
            pickerHelper.openRuleDetail(item);
            if (context instanceof FormsActivity) {
                ((FormsActivity) context).addFormListener(this);
            }
        } else if ("select_date".equals(item.mActionType)) {
            //选择时间
            pickerHelper.pickDateTime(item.mTitle, item.mValue, dateListener);
        } else if ("input_number_dialog".equals(item.mActionType)) {
            //点击弹出dialog
            showInputDialog();
        }
    }

    private void showInputDialog() {
        // Guards against stacking a second dialog while one is still showing.
        if (inputDialog == null || !inputDialog.isShowing()) {
            // Registering lets a keyboard hide dismiss the dialog via onCancel.
            if (context instanceof FormsActivity) {
                ((FormsActivity) context).addDialogListener(this);
            }
            // A new dialog is built on each show; onConfirm writes to the model bound at the
            // moment confirm is pressed.
            inputDialog = new InputDialog(context) {
                @Override
                public void onConfirm(String content) {
                    model.mContent = content;
                    model.mValue = content;
                    // setText also runs afterTextChanged, which writes the same text to mContent
                    // and, as mIsInput is true for this action, to mValue.
                    editView.setText(content);
                    KeyboardWatcher.hideKeyboard(context instanceof CommonActivity ? (CommonActivity) context: null);
                    if (context instanceof FormsActivity) {
                        ((FormsActivity) context).removeDialogListener(ItemHolder.this);
                    }
                }
            };
            // The registration is removed only on confirm, so a dismissed dialog stays registered.
            inputDialog.showWithModel(model);
        }
    }

    //选中项的label，页面返回时拼入content
    private String selectedLabel = "";
    /**
     * Picking "all" sets the value directly; other options open a target page for details.
     */
    private StringPickerDialog.OnItemSelectListener selectListener = new StringPickerDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(int whichButton, PickerItem t) {
            String selectValue = t.getValue();
            selectedLabel = t.getLabel();
            // The all option needs no follow-up page: mValue becomes all and the label is shown as
            // content.
            if ("all".equals(selectValue)) {
                model.mValue = selectValue;
                model.mContent = selectedLabel;
                editView.setText(selectedLabel);
            } else if (t instanceof FormsOption) {
                String target = ((FormsOption) t).getTarget();
                String params = ((FormsOption) t).getParams();
                String ids;
                // Reuses the existing value only if it belongs to the chosen option, else starts
                // with value:none.
                if (TextUtils.isEmpty(model.mValue) || !model.mValue.startsWith(selectValue)) {
                    // Example: picking value 3 when mValue is 5:none gives ids 3:none; when mValue
                    // is 3:1,2 those ids are passed unchanged.
                    ids = String.format("%s:%s", selectValue, "none");
                } else {
                    ids = model.mValue;
                }
                Class clazz = HBRouter.getActivityName(target);
                // Nothing opens if the target has no route or the host is not a FormsActivity.
                if (context instanceof FormsActivity && null != clazz) {
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("ids", ids);
                    intent.putExtra("params", params);
                    ((FormsActivity) context).startActivityForResult(intent, 1);
                }
            }
        }
    };

    //DateTimePicker事件监听
    private CustomDateTimePicker.DateTimeListener dateListener = new CustomDateTimePicker.DateTimeListener() {
        @Override
        public void onDateTimeSet(String formatDate, long timeStamp) {
            // setText runs afterTextChanged first; a select_date row has mIsInput false, so the
            // watcher only sets mContent, and mValue is set just after.
            editView.setText(formatDate);
            // Value stores the timestamp; content stores the formatted text shown.
            model.mValue = String.valueOf(timeStamp);
            model.mContent = formatDate;
        }
    };

    //接收数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the option page from the picker; content becomes label:content plus unit.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                String content = data.getStringExtra("content");
                String range = data.getStringExtra("range");
                // Example: label Amount, content 100 and unit kg give Amount:100kg; with no unit
                // the text ends after the content, and mValue takes the range extra.
                model.mContent = String.format("%s:%s%s", selectedLabel, content, TextUtils.isEmpty(model.mUnit) ? "" : model.mUnit);
                model.mValue = range;
                // setText reruns afterTextChanged, which leaves mValue alone here because picker
                // rows have mIsInput false.
                editView.setText(model.mContent);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // Code 2 replaces only the shown content and leaves mValue as it was.
                String desc = data.getStringExtra("content");
                model.mContent = desc;
                editView.setText(model.mContent);
            }
        }
        // Unregisters after any result, so each registration handles one result.
        if (context instanceof FormsActivity) {
            ((FormsActivity) context).removeFormListener(this);
        }
    }

    @Override
    public void onSelected(int result) {

    }

    @Override
    public void onCancel() {
        // Keyboard hiding closes the input dialog.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }
}
