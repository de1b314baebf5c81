/*
 * Butter Knife entry point for MessageHolder, returning an unbinder that fills the holder's view
 * fields from source.
 */
package com.valsaro.xdian.member.message.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MessageListAdapter$MessageHolder_ViewBinder implements ViewBinder<MessageListAdapter.MessageHolder> {
  @Override
  public Unbinder bind(Finder finder, MessageListAdapter.MessageHolder target, Object source) {
    return new MessageHolderUnbinder<>(target, finder, source);
  }
}
