/*
 * WeChat account row. create inflates the shared text row under the key wx_account. bind shows the
 * account or a gray placeholder and makes a tap open an input dialog prefilled with the current
 * value. Confirming sends the trimmed text through updateField("wx_account", ...), and update then
 * shows the new account on the row.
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

public class StoreWxAccountModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public static StoreWxAccountModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_text_item, container, false);
        container.addView(view);
        // wx_account is the key the dialog submits, and it is also the JSON key behind mWxAccount.
        return new StoreWxAccountModule(activity, view, "wx_account");
    }

    public StoreWxAccountModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        // Must precede setText, because mTvTitle is only assigned by ButterKnife.
        ButterKnife.bind(this, view);
        mTvTitle.setText("微信帐号");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the "not set" placeholder is not offered as prefilled input
                String text = mTvDesc.getText().toString().trim();
                // Only the exact placeholder is cleared. Any other value is re-read untrimmed in
                // the else branch, so the prefill is what the row shows.
                if (TextUtils.equals(text, "未设置")) {
                    text = "";
                } else {
                    text = mTvDesc.getText().toString();
                }
                // The account dialog allows 1 to 20 characters and no empty input, so the positive
                // button stays disabled outside that range. The count is taken on the raw text,
                // before the trim applied on submit.
                new MaterialDialog.Builder(context)
                        .title("修改微信号码")
                        .inputRange(1, 20)
                        .input("请输入~", text, false, new MaterialDialog.InputCallback() {
                            // Intentionally a no-op; onPositive reads the edit field directly.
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
                                // Outer spaces are trimmed before sending, for example " abc123 "
                                // is sent as "abc123".
                                String wxAccount = dialog.getInputEditText().getText().toString().trim();
                                // The row text is not changed here; update is the method that
                                // shows the new account.
                                activity.updateField("wx_account", wxAccount);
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
        // A null or empty account falls back to the placeholder, which the click handler
        // recognizes and clears before editing.
        if (!TextUtils.isEmpty(data.mWxAccount)) {
            mTvDesc.setTextColor(StoreColors.getLightBlackColor());
            mTvDesc.setText(data.mWxAccount);
        } else {
            mTvDesc.setTextColor(StoreColors.getGrayColor());
            mTvDesc.setText("未设置");
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        mTvDesc.setTextColor(StoreColors.getLightBlackColor());
        // Always uses the dark color, with no empty check, unlike bind.
        mTvDesc.setText(category.mWxAccount);
    }
}
