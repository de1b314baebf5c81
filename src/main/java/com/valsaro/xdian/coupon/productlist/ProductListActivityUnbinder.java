/*
 * Binds the product list screen's refreshable list, empty view and confirm button into a
 * ProductListActivity, and routes confirm clicks to its confirmClick(). The confirm view is kept
 * so that unbind() can detach its click listener as well as null the fields. A second unbind()
 * throws.
 */
package com.valsaro.xdian.coupon.productlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class ProductListActivityUnbinder<T extends ProductListActivity> implements Unbinder {
  protected T target;

  private View confirmView;

  public ProductListActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // The view is looked up once as a plain View so that the same instance serves both the typed
    // field and the click listener.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'confirmClick'");
    target.mTvConfirm = finder.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", AdvancedTextView.class);
    confirmView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap does not
    // call confirmClick() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRecyclerView = null;
    target.mEmptyView = null;
    target.mTvConfirm = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
