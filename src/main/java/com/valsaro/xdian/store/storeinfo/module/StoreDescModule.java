/*
 * Store-description row. create inflates the shared text row under the key desc. bind shows the
 * description or a gray placeholder and makes a tap open an input dialog. The dialog confirms by
 * sending the trimmed text to the activity through updateField with the same key, and update shows
 * the new value on the row.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;
import com.valsaro.xdian.store.storeinfo.model.StoreInfoModel;

public class StoreDescModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public static StoreDescModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_text_item, container, false);
        container.addView(view);
        // desc is also the key the dialog submits through updateField, so the row and its update
        // use the same field name.
        return new StoreDescModule(activity, view, "desc");
    }

    public StoreDescModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        // Must run before the title is set, since the bound fields are null until then.
        ButterKnife.bind(this, view);
        mTvTitle.setText("店铺简介");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the "not set" placeholder is not offered as prefilled input
                String text = mTvDesc.getText().toString().trim();
                // The trimmed text is compared with the placeholder. A real description is re-read
                // untrimmed in the else branch, so the dialog starts from exactly what the row
                // shows.
                if (TextUtils.equals(text, "未设置")) {
                    text = "";
                } else {
                    text = mTvDesc.getText().toString();
                }
                // inputRange(1, 200) together with allowEmptyInput false keeps the positive button
                // off until the raw input is 1 to 200 characters long. The count is taken before
                // the trim applied on submit.
                new MaterialDialog.Builder(context)
                        .title("修改店铺简介")
                        .inputRange(1, 200)
                        .input("请输入~", text, false, new MaterialDialog.InputCallback() {
                            // Does nothing; the text is read from the edit field in onPositive
                            // instead.
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        })
                        .negativeText("取消")
                        .negativeColor(StoreColors.getMainColor())
                        .positiveText("确定")
                        .positiveColor(StoreColors.getMainColor())
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Leading and trailing spaces are dropped before sending, for
                                // example "  my shop " is sent as "my shop".
                                String desc = dialog.getInputEditText().getText().toString().trim();
                                // The row is not redrawn here; update is the method that shows a
                                // new value.
                                activity.updateField("desc", desc);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // A null or empty description shows the placeholder, and the click handler recognizes it
        // and clears it before editing.
        if (!TextUtils.isEmpty(data.mDesc)) {
            mTvDesc.setTextColor(StoreColors.getLightBlackColor());
            mTvDesc.setText(data.mDesc);
        } else {
            mTvDesc.setTextColor(StoreColors.getGrayColor());
            mTvDesc.setText("未设置");
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        // Always uses the dark color with no empty check, unlike bind.
        mTvDesc.setTextColor(StoreColors.getLightBlackColor());
        mTvDesc.setText(category.mDesc);
    }
}
