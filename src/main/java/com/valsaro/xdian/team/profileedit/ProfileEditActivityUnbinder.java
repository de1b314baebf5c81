/*
 * Binds ProfileEditActivity's views in its constructor. Each of the four required views is looked
 * up by id and assigned to the target's field, and the back and save views get debounced click
 * listeners that call backClick and saveClick. unbind reverses this by nulling the fields and
 * detaching both listeners; calling it a second time throws.
 */
package com.valsaro.xdian.team.profileedit;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class ProfileEditActivityUnbinder<T extends ProfileEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener after the target's fields are cleared.
   */
  private View backpressView;

  private View saveView;

  public ProfileEditActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it appears in the error raised when
    // the view is missing.
    view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress' and method 'backClick'");
    target.mIvTopbarBackpress = finder.castView(view, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress'", ImageView.class);
    backpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'saveClick'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick();
      }
    });
    target.mEtNickEdit = finder.findRequiredViewAsType(source, R.id.et_nick_edit, "field 'mEtNickEdit'", AppCompatEditText.class);
    target.mTvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopbarBackpress = null;
    target.mTvSave = null;
    target.mEtNickEdit = null;
    target.mTvTip = null;

    backpressView.setOnClickListener(null);
    backpressView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
