/*
 * Binds HomeFragment's view fields and click handlers from a source through a Finder, and undoes
 * both in unbind. The constructor looks up each required view by id, casts it into the target's
 * field, and wires the title, share and message-group views to titleClick, topbarShareClick and
 * messageClick through DebouncingOnClickListener. The three clickable views are kept so unbind can
 * clear their listeners, and unbind nulls the target, so a second call throws.
 */
package com.valsaro.xdian.home.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.xsdk.view.XsPullToRefreshNestedScrollView;

public class HomeFragmentViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to reject a second call.
   */
  protected T target;

  private View titleView;

  private View shareView;

  private View messageGroupView;

  public HomeFragmentViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the error raised
    // when the id is not found.
    view = finder.findRequiredView(source, R.id.tv_topbar_title, "field 'mTvTitle' and method 'titleClick'");
    target.mTvTitle = finder.castView(view, R.id.tv_topbar_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_topbar_share, "field 'mIvShare' and method 'topbarShareClick'");
    target.mIvShare = finder.castView(view, R.id.iv_topbar_share, "field 'mIvShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topbarShareClick();
      }
    });
    target.mTvMessage = finder.findRequiredViewAsType(source, R.id.message_badge, "field 'mTvMessage'", TextView.class);
    target.mPullScrollView = finder.findRequiredViewAsType(source, R.id.home_scrollview, "field 'mPullScrollView'", XsPullToRefreshNestedScrollView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mHeaderContainer = finder.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", ViewGroup.class);
    target.mHomeTabStrip = finder.findRequiredViewAsType(source, R.id.home_tabs, "field 'mHomeTabStrip'", PagerSlidingTabStrip.class);
    target.mPagerAnalyzer = finder.findRequiredViewAsType(source, R.id.home_tab_viewpager, "field 'mPagerAnalyzer'", ViewPagerAnalyzer.class);
    target.mHomeTabLayout = finder.findRequiredViewAsType(source, R.id.home_tab_layout, "field 'mHomeTabLayout'", ViewGroup.class);
    // message_group has a click handler but no field, so it is looked up without a cast.
    view = finder.findRequiredView(source, R.id.message_group, "method 'messageClick'");
    messageGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.messageClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvShare = null;
    target.mTvMessage = null;
    target.mPullScrollView = null;
    target.mEmptyView = null;
    target.mHeaderContainer = null;
    target.mHomeTabStrip = null;
    target.mPagerAnalyzer = null;
    target.mHomeTabLayout = null;

    // The anonymous listeners capture the fragment, so clearing them stops the views from holding
    // a reference to it.
    titleView.setOnClickListener(null);
    titleView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    messageGroupView.setOnClickListener(null);
    messageGroupView = null;

    this.target = null;
  }
}
