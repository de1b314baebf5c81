/*
 * Binds one form row of the coupon-publish screen to a CouponItemModel and writes the user's input
 * back into that model. bindModel sets the title, hint, text, unit, input type and click handling
 * from the model. A click dispatches on mActionType to an option picker, a date-time picker, or a
 * picker that launches another activity for a result. The pickers, the text watcher and
 * onActivityResult all update the bound item's mContent and mValue, and the filter picker also
 * posts a FilterEvent on EventBus. The holder registers with PublishCouponActivity only when a
 * page selection is clicked, and it unregisters on every rebind.
 */
package com.valsaro.xdian.coupon.couponpublish.holder;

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
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.couponpublish.PublishCouponActivity;
import com.valsaro.xdian.coupon.couponpublish.event.FilterEvent;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItemModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponOption;
import com.valsaro.xdian.xsdk.util.KeyboardWatcher;
import com.valsaro.xdian.xsdk.view.CustomDateTimePicker;
import com.valsaro.xdian.xsdk.view.PickerItem;
import com.valsaro.xdian.xsdk.view.StringPickerDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ItemViewHolder extends BindableViewHolder implements TextWatcher, ActivityResultListener {
    private TextView titleView;
    private EditText labelEdit;
    private TextView unitView;//单位
    private View arrowView;
    private View dividerView;
    /**
     * Kept so that a tap while a dialog is already showing does not open a second one.
     */
    private StringPickerDialog dialog;
    private CustomDateTimePicker dateTimePicker;
    private Context context;
    /**
     * The model currently bound. Every listener below writes into whatever this points to at the
     * moment it fires.
     */
    private CouponItemModel item;
    /**
     * pageListener sets this before launching the other activity, and onActivityResult uses it as
     * the prefix of the displayed result.
     */
    private String selectedLabel = "";// 记录单选后选中的item备用

    public ItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
        labelEdit = (EditText) itemView.findViewById(R.id.edit_label);
        unitView = (TextView) itemView.findViewById(R.id.edit_unit);
        arrowView = itemView.findViewById(R.id.icon_arrow);
        dividerView = itemView.findViewById(R.id.divider_line);
        context = itemView.getContext();
    }

    @Override
    protected boolean checkAccepts(Object obj) {
        return bindModel((CouponItemModel) obj);
    }

    protected boolean bindModel(final CouponItemModel model) {
        if (model == null) {
            return false;
        }
        item = model;
        // Unregistering first stops a recycled holder from receiving results meant for its
        // previous model.
        if (context instanceof PublishCouponActivity) {
            ((PublishCouponActivity) context).removeResultHandler(this);//去掉onAcitivtyRusult回调
        }
        // Filtered rows stay in the list but collapse to zero height, and the rest of the binding
        // is skipped.
        if (model.isFiltered()) {
            itemView.getLayoutParams().height = 0;
            return false;
        } else {
            // The 50 dp height is restored explicitly because a recycled holder may have been
            // collapsed to 0 by a filtered model.
            itemView.getLayoutParams().height = DisplayUtils.dp2px(50);
            // The watcher is detached before the setText calls below. Otherwise filling the field
            // from the model would fire afterTextChanged and copy the text back into mContent, and
            // also into mValue for input rows. The tag shows the watcher was attached by an
            // earlier bind.
            if (labelEdit.getTag(R.id.tag_textWatcher_data) instanceof TextWatcher) {
                labelEdit.removeTextChangedListener(this);
            }
            if (!TextUtils.isEmpty(model.mTitle)) {
                titleView.setText(model.mTitle);
                titleView.setTextColor(model.getTitleColor());
            }
            labelEdit.setFocusable(!model.isDisable());
            labelEdit.setFocusableInTouchMode(!model.isDisable());
            labelEdit.setLongClickable(!model.isDisable());

            if (!TextUtils.isEmpty(model.mDes)) {
                labelEdit.setHint(model.mDes);
            } else {
                labelEdit.setHint("");
            }

            if (!TextUtils.isEmpty(model.mContent)) {
                labelEdit.setText(model.mContent);
                unitView.setVisibility(View.VISIBLE);
            } else {
                labelEdit.setText("");
                unitView.setVisibility(View.GONE);
            }

            //设置单位
            if (!TextUtils.isEmpty(model.mUnit)) {
                unitView.setText(model.mUnit);
            } else {
                unitView.setText("");
            }

            labelEdit.setHintTextColor(model.getDesColor());
            labelEdit.setTextColor(model.getContentColor());
            unitView.setTextColor(model.getContentColor());
            // mIsInput marks rows whose typed text is also the submitted value. afterTextChanged
            // copies the text into mValue only for these rows.
            if ("input_number".equals(model.mActionType)) { // 输入框
                if (model.isAllowPoint()) {
                    labelEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    labelEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                item.mIsInput = true;
            } else if ("input_str".equals(model.mActionType)) {
                labelEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                item.mIsInput = true;
            } else {
                // Selection rows get TYPE_NULL and no touch focus, so a tap opens a picker instead
                // of the keyboard.
                item.mIsInput = false;
                labelEdit.setInputType(InputType.TYPE_NULL);
                labelEdit.setFocusableInTouchMode(false);
            }

            // Both the field and the whole row open the picker. The disable check is repeated at
            // click time in case the model becomes disabled after binding.
            if (!model.isDisable()) {
                labelEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!model.isDisable()) {
                            handleClick(model);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KeyboardWatcher.hideKeyboard(context instanceof CommonActivity ? (CommonActivity) context : null);
                        if (!model.isDisable()) {
                            handleClick(model);
                        }
                    }
                });
            } else {
                labelEdit.setOnClickListener(null);
                itemView.setOnClickListener(null);
            }
            // The watcher is removed above and added again here on each full bind, so the field
            // never carries it twice.
            labelEdit.addTextChangedListener(this);
            labelEdit.setTag(R.id.tag_textWatcher_data, this);

            if (model.isShowArrow()) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
            if (model.isHideUnderLine()) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    private void handleClick(CouponItemModel model) {
        // Each branch assumes the matching data object, mCouponItemFilterData or
        // mCouponSelectData, is set on the model.
        if ("select_filter".equals(model.mActionType)) {// 过滤选择器
            showOptionDialog(model.mCouponItemFilterData.mTitle, model.mCouponItemFilterData.mFilters, filterListener);
        } else if ("select_date".equals(model.mActionType)) {//日期选择
            showDateTimePicker(model.mCouponSelectData.mTitle);
        } else if ("select_value".equals(model.mActionType)) {// 普通选择器
            showOptionDialog(model.mCouponSelectData.mTitle, model.mCouponSelectData.mCouponSelectModels, valueListener);
        } else if ("select_page_data".equals(model.mActionType)) {// 跳转选择器
            showOptionDialog(model.mCouponSelectData.mTitle, model.mCouponSelectData.mCouponSelectModels, pageListener);
            // This registration lasts only until the holder is next bound, because bindModel
            // removes it first.
            if (context instanceof PublishCouponActivity) {
                ((PublishCouponActivity) context).addResultHandler(this);
            }
        }
    }

    private void showOptionDialog(String title, List items, StringPickerDialog.OnItemSelectListener listener) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new StringPickerDialog.Builder(context)
                    .title(title)
                    .items(items)
                    .listener(listener)
                    .create();
            dialog.show();
        }
    }

    private void showDateTimePicker(String title) {
        if (dateTimePicker == null || !dateTimePicker.isShowing()) {
            dateTimePicker = new CustomDateTimePicker(context, new CustomDateTimePicker.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String dateStr, long timestamp) {
                    labelEdit.setText(dateStr);
                    // setText has already fired afterTextChanged, which sets mContent but leaves
                    // mValue alone because select rows are not mIsInput. The timestamp then
                    // becomes the submitted value.
                    item.mValue = String.valueOf(timestamp);
                    item.mContent = dateStr;
                }
            }, title);
            dateTimePicker.showSpecificTime(true);
            dateTimePicker.setIsLoop(false);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String now;
            try {
                long time;
                // mValue is read as seconds: "1500000000" becomes 1500000000000 ms. An empty value
                // starts the picker at the current time.
                if (TextUtils.isEmpty(item.mValue)) {
                    time = System.currentTimeMillis();
                } else {
                    time = Long.parseLong(item.mValue) * 1000;
                }
                now = sdf.format(new java.util.Date(time));
                dateTimePicker.show(now);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                now = sdf.format(new java.util.Date(System.currentTimeMillis()));
                dateTimePicker.show(now);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs for user typing and also for setText calls from the pickers. Disabled rows
        // never write back.
        if (!item.isDisable()) {
            String str = editable.toString();
            item.mContent = str;
            if (item.mIsInput) {
                item.mValue = str;
            }
            // The unit is shown only while the field has text, matching the rule used in
            // bindModel.
            if (str.length() > 0) {
                unitView.setVisibility(View.VISIBLE);
            } else {
                unitView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in pageListener.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String totalCount = data.getStringExtra("content");
                    String range = data.getStringExtra("range");
                    // For example, label "Goods", content "3" and unit "items" give
                    // "Goods:3items". The returned range replaces mValue.
                    item.mContent = String.format("%s:%s%s", selectedLabel, totalCount, TextUtils.isEmpty(item.mUnit) ? "" : item.mUnit);
                    item.mValue = range;
                    labelEdit.setText(item.mContent);
                }
            }
        }
    }

    /**
     * Besides recording the label and value, this posts the chosen option's CouponFilter to
     * subscribers of the default EventBus.
     */
    private StringPickerDialog.OnItemSelectListener filterListener = new StringPickerDialog.OnItemSelectListener() {

        @Override
        public void onItemSelected(int index, PickerItem item) {
            String itemLabel = item.getLabel();
            String itemValue = item.getValue();
            labelEdit.setText(item.getLabel());

            // The parameter named item shadows the field, so the model must be reached as
            // ItemViewHolder.this.item.
            ItemViewHolder.this.item.mContent = itemLabel;
            ItemViewHolder.this.item.mValue = itemValue;
            if (item instanceof CouponOption) {
                EventBus.getDefault().post(new FilterEvent(((CouponOption) item).getFilter()));
            }
        }
    };

    private StringPickerDialog.OnItemSelectListener valueListener = new StringPickerDialog.OnItemSelectListener() {

        @Override
        public void onItemSelected(int index, PickerItem item) {
            String itemLabel = item.getLabel();
            String itemValue = item.getValue();
            labelEdit.setText(item.getLabel());
            ItemViewHolder.this.item.mContent = itemLabel;
            ItemViewHolder.this.item.mValue = itemValue;
        }
    };

    /**
     * The value "all" is stored directly. Any other CouponOption opens its target activity and
     * updates the model only when the result returns.
     */
    private StringPickerDialog.OnItemSelectListener pageListener = new StringPickerDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(int index, PickerItem item) {
            String itemValue = item.getValue();
            selectedLabel = item.getLabel();
            if ("all".equals(itemValue)) {
                ItemViewHolder.this.item.mValue = itemValue;
                ItemViewHolder.this.item.mContent = selectedLabel;
                labelEdit.setText(selectedLabel);
            } else if (item instanceof CouponOption) {
                String target = ((CouponOption) item).getTarget();
                String itemIds;
                // Passing the previous mValue when it starts with this option's value carries an
                // earlier selection into the next screen. Otherwise the ids are fresh: value
                // "goods" gives "goods:none".
                if (!TextUtils.isEmpty(ItemViewHolder.this.item.mValue) && ItemViewHolder.this.item.mValue.startsWith(itemValue)) {
                    itemIds = ItemViewHolder.this.item.mValue;
                } else {
                    itemIds = String.format("%s:%s", itemValue, "none");
                }
                Class clazz = HBRouter.getActivityName(target);
                // The launch happens only from PublishCouponActivity, because that activity holds
                // the result handler registered in handleClick.
                if (context instanceof PublishCouponActivity) {
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("ids", itemIds);
                    ((PublishCouponActivity) context).startActivityForResult(intent, 1);
                }
            }
        }
    };
}
