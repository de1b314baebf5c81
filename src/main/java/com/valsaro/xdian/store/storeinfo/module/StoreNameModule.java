/*
 * Store-name row. create inflates the shared text row under the key name. bind shows the name or a
 * gray placeholder and makes a tap open an input dialog prefilled with the current name.
 * Confirming sends the trimmed text to the activity through updateField("name", ...). update later
 * shows the new name and copies it into the account's current shop record.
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
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

public class StoreNameModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public static StoreNameModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_text_item, container, false);
        container.addView(view);
        // name is the same key the dialog sends through updateField.
        return new StoreNameModule(activity, view, "name");
    }

    public StoreNameModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        // Has to come before the title is set, since mTvTitle is null until ButterKnife binds it.
        ButterKnife.bind(this, view);
        mTvTitle.setText("店铺名");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the "not set" placeholder is not offered as prefilled input
                String text = mTvDesc.getText().toString().trim();
                // Only the placeholder is cleared. A real name is re-read without trimming in the
                // else branch, so the prefill matches the row text character for character.
                if (TextUtils.equals(text, "未设置")) {
                    text = "";
                } else {
                    text = mTvDesc.getText().toString();
                }
                // The name dialog accepts 1 to 15 characters. Together with allowEmptyInput false,
                // the positive button stays disabled outside that range. The length is counted
                // before the trim done on submit, so "  ab  " counts as 6 characters.
                new MaterialDialog.Builder(context)
                        .title("修改店铺名称")
                        .inputRange(1, 15)
                        .input("请输入~", text, false, new MaterialDialog.InputCallback() {
                            // Left empty; the value is taken from the edit field when the positive
                            // button is pressed.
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
                                // The trim removes outer spaces only, so inner spaces in a name
                                // are kept.
                                String name = dialog.getInputEditText().getText().toString().trim();
                                // Nothing on this row changes here; update is the method that
                                // shows the new name.
                                activity.updateField("name", name);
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
        // A null or empty name shows the gray placeholder, which the click handler turns back into
        // an empty prefill.
        if (!TextUtils.isEmpty(data.mName)) {
            mTvDesc.setTextColor(StoreColors.getLightBlackColor());
            mTvDesc.setText(data.mName);
        } else {
            mTvDesc.setTextColor(StoreColors.getGrayColor());
            mTvDesc.setText("未设置");
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        // Always uses the dark color, with no placeholder fallback as in bind.
        mTvDesc.setTextColor(StoreColors.getLightBlackColor());
        mTvDesc.setText(category.mName);

        // The current shop is dereferenced without a null check, so one must be set before update
        // is called.
        BxShopInfo shopInfo = BxAccount.getCurrentShop();
        shopInfo.name = category.mName;
        // Saving the record back keeps the account's current shop name equal to the name now shown
        // on this row.
        BxAccount.setCurrentShop(shopInfo);
    }
}
