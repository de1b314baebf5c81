/*
 * Connects LoginActivity's two buttons to its fields and click methods, and later disconnects
 * them. The constructor looks up each required view, stores it in the activity field and in a
 * private field, and installs a debouncing listener that forwards to loginPhone or loginWechat.
 * unbind clears both sets of fields and the listeners.
 */
package com.valsaro.xdian.member.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.member.R;

public class LoginActivityUnbinder<T extends LoginActivity> implements Unbinder {
  protected T activity;

  private View wechatView;
  private View phoneView;

  public LoginActivityUnbinder(final T activity, Finder finder, Object source) {
    this.activity = activity;

    View view;
    view = finder.findRequiredView(source, R.id.login_phone, "field 'mLoginPhone' and method 'loginPhone'");
    activity.mLoginPhone = view;
    this.phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.loginPhone(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_wechat, "field 'mLoginWechat' and method 'loginWechat'");
    activity.mLoginWechat = view;
    this.wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.loginWechat(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // A second unbind finds activity null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mLoginPhone = null;
    target.mLoginWechat = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    this.phoneView.setOnClickListener(null);
    this.phoneView = null;
    this.wechatView.setOnClickListener(null);
    this.wechatView = null;

    this.activity = null;
  }
}
