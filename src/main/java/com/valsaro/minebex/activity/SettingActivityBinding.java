/*
 * Binds SettingActivity's views and click handlers by resource id, and releases them again. The
 * constructor looks up each view through Finder, writes four of them into fields of the target,
 * and attaches DebouncingOnClickListener wrappers that forward clicks to six handler methods. It
 * keeps its own references to the six clickable views so that unbind can detach their listeners.
 * unbind can succeed only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.valsaro.minebex.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.minebex.R;

public class SettingActivityBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is the marker the guard in unbind checks.
   */
  protected T target;

  /**
   * These private view references exist only so unbind can clear the click listeners; nothing else
   * reads them.
   */
  private View developView;

  private View versionAreaView;

  private View privacyView;

  private View emailCopyView;

  private View clearCacheView;

  private View quitLoginView;

  public SettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string is passed to Finder so that a failed lookup can name the field or
    // method that needed the view.
    target.mVersion = finder.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mEmail = finder.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    View view;
    // The develop view is both a field and a click source, so it is stored in target.mDevelop and
    // in developView.
    view = finder.findRequiredView(source, R.id.develop, "field 'mDevelop' and method 'onDevelop'");
    target.mDevelop = view;
    developView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to doClick, so a
    // double tap reaches onDevelop once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDevelop(v);
      }
    });
    target.mAboutApp = finder.findRequiredViewAsType(source, R.id.about_app, "field 'mAboutApp'", TextView.class);
    // version_area has no target field, only a click handler, so the binding keeps the sole
    // reference.
    view = finder.findRequiredView(source, R.id.version_area, "method 'onVersionClick'");
    versionAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVersionClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.email_copy, "method 'onEmailCopy'");
    emailCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailCopy(v);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "method 'onCacheClear'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCacheClear(v);
      }
    });
    view = finder.findRequiredView(source, R.id.quit_login, "method 'onQuit'");
    quitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuit(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target reference was dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the target's view fields so the activity no longer holds these views after unbinding.
    target.mVersion = null;
    target.mEmail = null;
    target.mDevelop = null;
    target.mAboutApp = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // back into the target.
    developView.setOnClickListener(null);
    developView = null;
    versionAreaView.setOnClickListener(null);
    versionAreaView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    emailCopyView.setOnClickListener(null);
    emailCopyView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    quitLoginView.setOnClickListener(null);
    quitLoginView = null;
    // Cleared last; from here on the guard above makes any further unbind throw.
    this.target = null;
  }
}
