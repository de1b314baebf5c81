/*
 * Binds the success fragment's three buttons. For each button, it finds the required view, casts
 * it into the matching field and routes its clicks through a debouncing listener to the fragment's
 * handler. The views are kept in fields so unbind can clear their listeners. unbind also nulls the
 * fragment's fields and its own target, so a second call throws IllegalStateException.
 */
package com.valsaro.xdian.store.createstore;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class StoreCreateSuccessUnbinder<T extends StoreCreateSuccess> implements Unbinder {
  protected T target;

  private View publishView;

  private View completeStoreinfoView;

  private View goHomeView;

  public StoreCreateSuccessUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails with its description string if the layout lacks the id, naming both the
    // field and the method that the view serves.
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'mTvCompletePublish' and method 'publishClick'");
    target.mTvCompletePublish = finder.castView(view, R.id.tv_publish, "field 'mTvCompletePublish'", AdvancedTextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publishClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complete_storeinfo, "field 'mTvCompleteStoreinfo' and method 'completeStoreClick'");
    target.mTvCompleteStoreinfo = finder.castView(view, R.id.tv_complete_storeinfo, "field 'mTvCompleteStoreinfo'", AdvancedTextView.class);
    completeStoreinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.completeStoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_go_home, "field 'mTvGoHome' and method 'goHomeClick'");
    // The go-home view is cast to a plain TextView, unlike the other two, matching that field's
    // declared type.
    target.mTvGoHome = finder.castView(view, R.id.tv_go_home, "field 'mTvGoHome'", TextView.class);
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHomeClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target doubles as the bound flag: it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCompletePublish = null;
    target.mTvCompleteStoreinfo = null;
    target.mTvGoHome = null;

    // Clearing each listener drops the view's reference to the fragment, so views that outlive the
    // fragment do not keep it alive.
    publishView.setOnClickListener(null);
    publishView = null;
    completeStoreinfoView.setOnClickListener(null);
    completeStoreinfoView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;

    this.target = null;
  }
}
