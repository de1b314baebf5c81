/*
 * Connects MarketFragment's badge text view and message-group click to the fragment, and undoes
 * both. The constructor looks up the required views in source and stores a listener that forwards
 * taps to messageClick. unbind clears every reference, and calling it a second time throws.
 */
package com.valsaro.xdian.market;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class MarketFragmentUnbinder<T extends MarketFragment> implements Unbinder {
  protected T target;

  private View messageGroup;

  public MarketFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvMessage = finder.findRequiredViewAsType(source, R.id.message_badge, "field 'mTvMessage'", TextView.class);
    View view;
    // findRequiredView throws if the layout lacks the view, naming the method in the message.
    view = finder.findRequiredView(source, R.id.message_group, "method 'messageClick'");
    messageGroup = view;
    // The debouncing listener drops taps that arrive in quick succession, so messageClick fires
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.messageClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMessage = null;

    messageGroup.setOnClickListener(null);
    messageGroup = null;

    this.target = null;
  }
}
