/*
 * Bottom-anchored dialog that edits one NormallItemModel value as text and hands the trimmed
 * result to a subclass. showModel shows the dialog, configures the input field from the model,
 * then focuses the field on a later frame. Every dismissal, whether from the close icon, the
 * keyboard's Done action or any other dismiss, runs the dismiss listener, so onValueConfirmed
 * receives whatever the field holds at that moment.
 */
package com.valsaro.xdian.grade.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.manager.model.NormallItemModel;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

public abstract class InputDialog extends Dialog {

  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.iv_close) ImageView mIvClose;
  @BindView(R.id.tv_desc) TextView mTvDesc;
  @BindView(R.id.tv_condition_title) TextView mTvConditionTitle;
  @BindView(R.id.et_content) AppCompatEditText mEtContent;
  @BindView(R.id.tv_unit) TextView mTvUnit;

  public InputDialog(Context context) {
    super(context, R.style.InputNumEditDialogStyle);
    if (getWindow() != null) {
      getWindow().setGravity(Gravity.BOTTOM);
    }

    setContentView(R.layout.grade_dialog_input_num_edit);
    // Fills the @BindView fields; it must come after setContentView so the IDs exist in the
    // dialog's view tree.
    ButterKnife.bind(this);

    setOnDismissListener(new OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        String content = mEtContent.getText().toString().trim();
        onValueConfirmed(content);
      }
    });

    mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Done closes the dialog; other actions return false so the keyboard handles them
        // itself.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          dismiss();
          handled = true;
        }
        return handled;
      }
    });
  }

  /**
   * 关闭
   */
  @OnClick(R.id.iv_close) void closeClick() {
    dismiss();
  }

  private void bindModel(NormallItemModel normallItemModel) {

    // Both numeric action types get a number keyboard, and mAllowPoint equal to 1 adds the decimal
    // flag while any other value allows digits only. An action type matching none of the three
    // leaves the previous input type in place.
    if (TextUtils.equals(normallItemModel.mActionType, "input_number_dialog") || TextUtils.equals(normallItemModel.mActionType, "input_number")) {
      if (normallItemModel.mAllowPoint == 1) {
        //有小数点
        mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      } else {
        mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
      }
    } else if (TextUtils.equals(normallItemModel.mActionType, "input_str")) {
      mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    mTvTitle.setText(normallItemModel.mTitle);
    mTvConditionTitle.setText(normallItemModel.mTitle);
    TextViewUtils.setTextOrHide(mTvDesc, normallItemModel.mInputDesc);
    TextViewUtils.setTextOrHide(mTvUnit, normallItemModel.mUnit);
    TextViewUtils.setTextAndHint(mEtContent, normallItemModel.mContent, normallItemModel.mDes);
    // 光标置到最末尾
    int pos = mEtContent.getText().toString().length();
    mEtContent.setSelection(pos);
  }

  public void showModel(NormallItemModel model) {
    super.show();
    bindModel(model);

    // Posting defers focus until the field has been laid out after show.
    mEtContent.post(new Runnable() {
      @Override public void run() {
        mEtContent.requestFocus();
        mEtContent.setSelectAllOnFocus(true);
      }
    });
  }

  public abstract void onValueConfirmed(String confirmedValue);
}
