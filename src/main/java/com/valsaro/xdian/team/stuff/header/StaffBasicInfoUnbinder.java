/*
 * Assigns the five header views of a StaffBasicInfoViewHolder (avatar, nick, phone, edit icon,
 * title) from the source by id. Unbind nulls them and drops the holder, so the unbinder works only
 * once.
 */
package com.valsaro.xdian.team.stuff.header;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class StaffBasicInfoUnbinder<T extends StaffBasicInfoViewHolder> implements Unbinder {
  protected T target;

  public StaffBasicInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required and cast to its field's type. A missing id or a wrong class is
    // reported with the quoted field name.
    target.mBasicInfoAvatar = finder.findRequiredViewAsType(source, R.id.avatar_view, "field 'mBasicInfoAvatar'", AvatarView.class);
    target.mBasicInfoNick = finder.findRequiredViewAsType(source, R.id.basic_info_nick, "field 'mBasicInfoNick'", TextView.class);
    target.mBasicInfoTel = finder.findRequiredViewAsType(source, R.id.basic_info_tel, "field 'mBasicInfoTel'", TextView.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEdit'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AdvancedTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBasicInfoAvatar = null;
    target.mBasicInfoNick = null;
    target.mBasicInfoTel = null;
    target.mEdit = null;
    target.mTvTitle = null;

    this.target = null;
  }
}
