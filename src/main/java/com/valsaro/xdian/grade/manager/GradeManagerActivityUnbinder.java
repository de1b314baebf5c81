/*
 * Wires the activity's views by id. It assigns five view fields and attaches debounced click
 * listeners to the back and save views, which call topbarTitleClick and saveClick. It keeps those
 * two views so that unbind can detach their listeners after clearing every field; a second unbind
 * throws.
 */
package com.valsaro.xdian.grade.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class GradeManagerActivityUnbinder<T extends GradeManagerActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View saveView;

  public GradeManagerActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // The back view is fetched once as a plain View and then cast into mIvBack, so the same
    // instance gets both the field and the click listener.
    View view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mIvBack' and method 'topbarTitleClick'");
    target.mIvBack = finder.castView(view, R.id.iv_topbar_backpress, "field 'mIvBack'", ImageView.class);
    backView = view;
    // The debouncing listener filters rapid repeat taps before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topbarTitleClick();
      }
    });
    target.mTvTopbarTitle = finder.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTvTopbarTitle'", TextView.class);
    // Same pattern as the back view: one lookup provides both mTvSava and the view that triggers
    // saveClick.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSava' and method 'saveClick'");
    target.mTvSava = finder.castView(view, R.id.tv_save, "field 'mTvSava'", AdvancedTextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;
    target.mEmptyView = null;
    target.mIvBack = null;
    target.mTvTopbarTitle = null;
    target.mTvSava = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
