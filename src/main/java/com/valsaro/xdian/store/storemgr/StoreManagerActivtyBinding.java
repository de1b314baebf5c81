/*
 * Connects a StoreManagerActivty to its layout: two fields get plain lookups, and the three
 * tappable containers are looked up, cast to their field types and given click listeners that call
 * the activity's handlers. The views are also kept here so unbind can detach those listeners
 * before dropping every reference, after which a further unbind throws.
 */
package com.valsaro.xdian.store.storemgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreManagerActivtyBinding<T extends StoreManagerActivty> implements Unbinder {

  protected T target;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View headerView;
  private View storeView;
  private View qrcodeView;

  public StoreManagerActivtyBinding(final T target, Finder finder, Object source) {

    this.target = target;

    target.mIvHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent; the text names both the field and the click
    // method for that error.
    view = finder.findRequiredView(source, R.id.view_store_header, "field 'mViewStoreHeader' and method 'headClick'");
    // castView throws if the view is not a LinearLayout.
    target.mViewStoreHeader = finder.castView(view, R.id.view_store_header, "field 'mViewStoreHeader'", LinearLayout.class);
    headerView = view;
    // The debouncing listener ignores further taps until the main thread re-enables clicks, so a
    // quick double tap runs headClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.headClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_store_view, "field 'mViewStoreView' and method 'viewStoreClick'");
    target.mViewStoreView = finder.castView(view, R.id.view_store_view, "field 'mViewStoreView'", FrameLayout.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.viewStoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_store_qrcode, "field 'mViewStoreQrcode' and method 'qrCodeClick'");
    target.mViewStoreQrcode = finder.castView(view, R.id.view_store_qrcode, "field 'mViewStoreQrcode'", FrameLayout.class);
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.qrCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mIvHead = null;
    target.mTvName = null;
    target.mViewStoreHeader = null;
    target.mViewStoreView = null;
    target.mViewStoreQrcode = null;

    // Removing the listeners keeps the anonymous listeners, which hold target, from keeping the
    // activity reachable through these views.
    headerView.setOnClickListener(null);
    headerView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;

    this.target = null;
  }
}
