/*
 * Bottom-anchored dialog that edits one form value: showWithModel configures the field from a
 * FormsItemModel, and every dismissal (Done key, close icon or any other dismiss) passes the
 * trimmed text to the subclass's onConfirm. Views are bound once in the constructor, so the fields
 * are usable from then on.
 */
package com.valsaro.xdian.rulemgr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.model.FormsItemModel;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

public abstract class InputDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_condition_title)
    TextView mTvConditionTitle;
    @BindView(R.id.et_content)
    AppCompatEditText mEtContent;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;

    /**
     * Order matters: setContentView must run before ButterKnife.bind, because binding looks up the
     * views in the layout just set, and the listeners below dereference those bound fields.
     */
    public InputDialog(Context context) {
        super(context, R.style.InputNumEditDialogStyle);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        setContentView(R.layout.rule_dialog_input_num_edit);
        ButterKnife.bind(this);
        // Confirmation is tied to dismissal rather than to a button, so closing with the icon also
        // delivers the current text; an empty field yields "".
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String num = mEtContent.getText().toString().trim();
                onConfirm(num);
            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action is consumed; returning false for other actions lets the
                // default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Number action types allow decimals only when mAllowPoint is 1, otherwise digits only;
     * "input_str" gets plain text, and any other type keeps whatever input type the field already
     * had.
     */
    private void bindModel(FormsItemModel model) {
        if (TextUtils.equals(model.mActionType, "input_number_dialog")
                || TextUtils.equals(model.mActionType, "input_number")) {
            if (model.mAllowPoint == 1) {
                mEtContent.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            } else {
                mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else if (TextUtils.equals(model.mActionType, "input_str")) {
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        mTvTitle.setText(model.mTitle);
        mTvConditionTitle.setText(model.mTitle);
        TextViewUtils.setTextOrHide(mTvDesc, model.mInputDesc);
        TextViewUtils.setTextOrHide(mTvUnit, model.mUnit);
        TextViewUtils.setTextAndHint(mEtContent, model.mContent, model.mDes);
    }

    public void showWithModel(FormsItemModel model) {
        super.show();
        bindModel(model);
        // Posted so the focus request runs on a later pass of the UI thread, after show() has
        // taken effect.
        mEtContent.post(new Runnable() {
            @Override
            public void run() {
                mEtContent.requestFocus();
                mEtContent.setSelectAllOnFocus(true);
            }
        });
    }

    public abstract void onConfirm(String value);
}
