/*
 * Butter Knife binding for MessageHolder. The constructor looks up each of seven views in source
 * by id and assigns it to the matching holder field; findRequiredView fails when a view is absent.
 * unbind sets those fields back to null and drops the target, so a second unbind call throws.
 */
package com.valsaro.xdian.member.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.member.R;

// Generated code from Butter Knife. Do not modify!
public class MessageHolderUnbinder<T extends MessageListAdapter.MessageHolder> implements Unbinder {
  protected T target;

  public MessageHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitleArea = finder.findRequiredView(source, R.id.title_area, "field 'mTitleArea'");
    target.mContentArea = finder.findRequiredView(source, R.id.content_area, "field 'mContentArea'");
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDate = finder.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mContent = finder.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mDesc = finder.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleArea = null;
    target.mContentArea = null;
    target.mTitle = null;
    target.mDate = null;
    target.mIcon = null;
    target.mContent = null;
    target.mDesc = null;

    this.target = null;
  }
}
