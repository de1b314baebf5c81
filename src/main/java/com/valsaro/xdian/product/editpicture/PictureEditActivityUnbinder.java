/*
 * Connects PictureEditActivity's annotated view fields and click handlers to the inflated layout,
 * and undoes that on unbind. The constructor finds each view by id, casts it into the activity's
 * field and wires the three buttons to backClick, delClick and setBgClick. unbind nulls those
 * fields, detaches the listeners and clears target, after which another unbind throws.
 */
package com.valsaro.xdian.product.editpicture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.minebex.analyse.HackyViewPager;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class PictureEditActivityUnbinder<T extends PictureEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still reach the clickable views and remove their listeners after the
   * activity fields are nulled.
   */
  private View topbarBackpressView;
  private View delView;
  private View setBgView;

  public PictureEditActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string is used in the exception thrown when the id is not found in the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress' and method 'backClick'");
    target.mIvTopbarBackpress = finder.castView(view, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress'", ImageView.class);
    topbarBackpressView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel' and method 'delClick'");
    target.mIvDel = finder.castView(view, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delClick();
      }
    });
    target.mLlTopbar = finder.findRequiredViewAsType(source, R.id.ll_topbar, "field 'mLlTopbar'", FrameLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", HackyViewPager.class);
    view = finder.findRequiredView(source, R.id.tv_setbg, "field 'mTvSetbg' and method 'setBgClick'");
    target.mTvSetbg = finder.castView(view, R.id.tv_setbg, "field 'mTvSetbg'", AdvancedTextView.class);
    setBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBgClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTopbarBackpress = null;
    target.mTvTitle = null;
    target.mIvDel = null;
    target.mLlTopbar = null;
    target.mViewPager = null;
    target.mTvSetbg = null;

    topbarBackpressView.setOnClickListener(null);
    topbarBackpressView = null;
    delView.setOnClickListener(null);
    delView = null;
    setBgView.setOnClickListener(null);
    setBgView = null;

    // Clearing target last is what arms the check above for any later call.
    this.target = null;
  }
}
