/*
 * Fills the InputDialog's view fields by resource ID and clears them again on unbind; each
 * required lookup fails with an error naming the field when its view is missing or of another
 * type.
 */
package com.valsaro.xdian.rulemgr.dialog;

import android.support.v7.widget.AppCompatEditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.rule.R;

public class InputDialogBinding<T extends InputDialog> implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  protected T target;

  public InputDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvClose = finder.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvConditionTitle = finder.findRequiredViewAsType(source, R.id.tv_condition_title, "field 'mTvConditionTitle'", TextView.class);
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", AppCompatEditText.class);
    target.mTvUnit = finder.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
  }

  /**
   * Nulls every bound field and drops the target; a second call throws because target is already
   * null.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvClose = null;
    target.mTvDesc = null;
    target.mTvConditionTitle = null;
    target.mEtContent = null;
    target.mTvUnit = null;

    this.target = null;
  }
}
