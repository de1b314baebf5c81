/*
 * Connects DeliverActivity's view fields and click handlers to the inflated layout and later
 * releases them. The constructor finds each required view in source through the Finder and casts
 * the typed ones. It also gives the five clickable views a debouncing listener that forwards to
 * the activity's handlers. unbind undoes all of this: it nulls every field on the target, detaches
 * the listeners and drops its own reference, so a second call throws.
 */
package com.valsaro.xdian.trade.deliver;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class DeliverActivityUnbinder<T extends DeliverActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here as well, so unbind can still remove its listener after the
   * target's fields are nulled.
   */
  private View tvDeliverView;

  private View tvNotDeliverView;

  private View ivScannerView;

  private View tvMatchCompanyView;

  private View viewDeliverView;

  public DeliverActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws with the given description if the id is missing from source, so the
    // layout must keep every id listed here.
    target.mViewRoot = finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewNumWrapper = finder.findRequiredView(source, R.id.view_deliver_num_wrapper, "field 'mViewNumWrapper'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_deliver, "field 'mTvDeliver' and method 'onDeliverClick'");
    // castView checks that the found view is an AdvancedTextView, and the description string goes
    // into the error message if it is not.
    target.mTvDeliver = finder.castView(view, R.id.tv_deliver, "field 'mTvDeliver'", AdvancedTextView.class);
    tvDeliverView = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the next
    // main-thread post, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeliverClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_not_deliver, "field 'mTvNotDeliver' and method 'onNotDeliverClick'");
    target.mTvNotDeliver = finder.castView(view, R.id.tv_not_deliver, "field 'mTvNotDeliver'", AdvancedTextView.class);
    tvNotDeliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNotDeliverClick();
      }
    });
    target.mEtDeliverNum = finder.findRequiredViewAsType(source, R.id.et_deliver_num, "field 'mEtDeliverNum'", AppCompatEditText.class);
    view = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner' and method 'scannerClick'");
    target.mIvScanner = finder.castView(view, R.id.iv_scanner, "field 'mIvScanner'", ImageView.class);
    ivScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scannerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_match_company, "field 'mTvMatchCompany' and method 'shipCompanySelect'");
    target.mTvMatchCompany = finder.castView(view, R.id.tv_match_company, "field 'mTvMatchCompany'", TextView.class);
    tvMatchCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shipCompanySelect();
      }
    });
    target.mRvProduct = finder.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProduct'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.view_deliver, "field 'mViewDeliver' and method 'deliverClick'");
    // No cast is needed because mViewDeliver is declared as a plain View.
    target.mViewDeliver = view;
    viewDeliverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deliverClick();
      }
    });
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewRoot = null;
    target.mViewNumWrapper = null;
    target.mTvDeliver = null;
    target.mTvNotDeliver = null;
    target.mEtDeliverNum = null;
    target.mIvScanner = null;
    target.mTvMatchCompany = null;
    target.mRvProduct = null;
    target.mViewDeliver = null;
    target.mEmptyView = null;

    // Removing the listeners stops the views from holding the activity through the forwarding
    // callbacks.
    tvDeliverView.setOnClickListener(null);
    tvDeliverView = null;
    tvNotDeliverView.setOnClickListener(null);
    tvNotDeliverView = null;
    ivScannerView.setOnClickListener(null);
    ivScannerView = null;
    tvMatchCompanyView.setOnClickListener(null);
    tvMatchCompanyView = null;
    viewDeliverView.setOnClickListener(null);
    viewDeliverView = null;

    this.target = null;
  }
}
