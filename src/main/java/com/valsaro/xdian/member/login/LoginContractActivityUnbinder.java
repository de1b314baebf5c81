/*
 * Binds the shared form's five views into LoginContractActivity fields and wires the confirm
 * button and countdown label to confirm and startCount through debouncing listeners. The two
 * clickable views are also kept privately so unbind can remove their listeners. unbind then nulls
 * every bound field and the activity reference, and a second call throws.
 */
package com.valsaro.xdian.member.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.member.R;
import com.valsaro.xdian.xsdk.view.AdvancedAutoEditText;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class LoginContractActivityUnbinder<T extends LoginContractActivity> implements Unbinder {
  protected T activity;

  private View confirmView;
  private View countDownView;

  public LoginContractActivityUnbinder(final T activity, Finder finder, Object source) {
    this.activity = activity;

    View view;
    // The two inputs and the protocol text need only typed fields, so each is looked up and cast
    // in one call and gets no listener.
    activity.mEtPhone = finder.findRequiredViewAsType(source, R.id.member_login_et_phone, "field 'mEtPhone'", AdvancedAutoEditText.class);
    activity.mEtCode = finder.findRequiredViewAsType(source, R.id.member_login_et_code, "field 'mEtCode'", AdvancedAutoEditText.class);
    view = finder.findRequiredView(source, R.id.member_login_btn_confirm, "field 'mConfirm' and method 'confirm'");
    activity.mConfirm = view;
    this.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.confirm(v);
      }
    });
    view = finder.findRequiredView(source, R.id.member_login_tv_countdown, "field 'mTvCountDown' and method 'startCount'");
    // The countdown label is looked up as a plain View for the listener, then cast separately to
    // AdvancedTextView for the typed field.
    activity.mTvCountDown = finder.castView(view, R.id.member_login_tv_countdown, "field 'mTvCountDown'", AdvancedTextView.class);
    this.countDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.startCount(v);
      }
    });
    activity.mTvProtocol = finder.findRequiredViewAsType(source, R.id.member_login_tv_protocol, "field 'mTvProtocol'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mConfirm = null;
    // After this, the countdown timer's callbacks see null and skip their updates.
    target.mTvCountDown = null;
    target.mTvProtocol = null;

    this.confirmView.setOnClickListener(null);
    this.confirmView = null;
    this.countDownView.setOnClickListener(null);
    this.countDownView = null;

    this.activity = null;
  }
}
