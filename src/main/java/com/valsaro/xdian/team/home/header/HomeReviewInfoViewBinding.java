/*
 * Connects the three review-info views of a HomeReviewInfoViewHolder to views found in a layout
 * source, and clears them again in unbind. Build one binding per holder and call unbind no more
 * than once.
 */
package com.valsaro.xdian.team.home.header;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class HomeReviewInfoViewBinding<T extends HomeReviewInfoViewHolder> implements Unbinder {
  protected T viewHolder;

  /**
   * Each lookup passes the Finder the required view id and the class the view must have. The
   * quoted field name only labels the lookup in its failure message.
   */
  public HomeReviewInfoViewBinding(T viewHolder, Finder finder, Object source) {
    this.viewHolder = viewHolder;

    viewHolder.mReviewInfoIcon =
        finder.findRequiredViewAsType(source, R.id.review_info_icon, "field 'mReviewInfoIcon'", ImageView.class);
    viewHolder.mReviewInfoTitle =
        finder.findRequiredViewAsType(source, R.id.review_info_title, "field 'mReviewInfoTitle'", TextView.class);
    viewHolder.mReviewInfoTargetText =
        finder.findRequiredViewAsType(source, R.id.review_info_target_text, "field 'mReviewInfoTargetText'",
            TextView.class);
  }

  @Override public void unbind() {
    T target = this.viewHolder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mReviewInfoIcon = null;
    target.mReviewInfoTitle = null;
    target.mReviewInfoTargetText = null;

    this.viewHolder = null;
  }
}
