/*
 * Binds the fragment's create button: it looks up the view, stores it in mTvCreate and routes its
 * clicks to createClick. unbind reverses this and may run only once, because a second call throws
 * IllegalStateException.
 */
package com.valsaro.xdian.store.createstore;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class StoreCreateFragmentUnbinder<T extends StoreCreateFragment> implements Unbinder {
  protected T target;

  private View createView;

  public StoreCreateFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The lookup fails with this description if the layout has no tv_create view.
    view = finder.findRequiredView(source, R.id.tv_create, "field 'mTvCreate' and method 'createClick'");
    target.mTvCreate = finder.castView(view, R.id.tv_create, "field 'mTvCreate'", AdvancedTextView.class);
    createView = view;
    // The debouncing listener drops clicks that follow too closely on the previous one, which
    // keeps a quick double tap from sending two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCreate = null;

    // Clearing the listener drops the view's reference to the fragment.
    createView.setOnClickListener(null);
    createView = null;

    this.target = null;
  }
}
