/*
 * Connects ProductPublishActivity's annotated view fields and click handlers to the views found in
 * source, and undoes that in unbind. The constructor looks up each required view by id, assigns
 * seven fields on target, and wraps the price area, stock area and publish button in debouncing
 * listeners that forward to clickPrice, clickStock and publish. unbind nulls the same fields,
 * detaches the three listeners and drops target, so a second unbind throws IllegalStateException.
 */
package com.valsaro.xdian.product.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.product.R;
import com.valsaro.xdian.xsdk.view.AdvancedAutoEditText;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class ProductPublishActivityUnbinder<T extends ProductPublishActivity> implements Unbinder {
  protected T target;

  /**
   * The three click-source views are kept so unbind can remove their listeners.
   */
  private View priceAreaView;

  private View stockAreaView;

  private View publishButtonView;

  public ProductPublishActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The string passed with each id names the field or method in the error raised when that view
    // is missing from the layout.
    target.mEtTitle = finder.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", AdvancedAutoEditText.class);
    target.mTvContentCounter = finder.findRequiredViewAsType(source, R.id.tv_content_counter, "field 'mTvContentCounter'", AdvancedTextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvStock = finder.findRequiredViewAsType(source, R.id.tv_stock, "field 'mTvStock'", TextView.class);
    target.mRvImgs = finder.findRequiredViewAsType(source, R.id.rv_imgs, "field 'mRvImgs'", RecyclerView.class);
    target.mAgree = finder.findRequiredViewAsType(source, R.id.agree, "field 'mAgree'", TextView.class);
    priceAreaView = finder.findRequiredView(source, R.id.price_aera, "method 'clickPrice'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier wrapped click is still
    // pending, which keeps a quick double tap from running a handler twice.
    priceAreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPrice(view);
      }
    });
    stockAreaView = finder.findRequiredView(source, R.id.stock_area, "method 'clickStock'");
    stockAreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickStock(view);
      }
    });
    publishButtonView = finder.findRequiredView(source, R.id.publish_btn, "method 'publish'");
    publishButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.publish(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target is cleared, any later unbind call fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtTitle = null;
    target.mEtContent = null;
    target.mTvContentCounter = null;
    target.mTvPrice = null;
    target.mTvStock = null;
    target.mRvImgs = null;
    target.mAgree = null;

    priceAreaView.setOnClickListener(null);
    priceAreaView = null;
    stockAreaView.setOnClickListener(null);
    stockAreaView = null;
    publishButtonView.setOnClickListener(null);
    publishButtonView = null;

    this.target = null;
  }
}
