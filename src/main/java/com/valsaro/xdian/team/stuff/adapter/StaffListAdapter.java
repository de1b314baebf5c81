/*
 * Puts sale records into a load-more RecyclerView list, where each non-null record is drawn by a
 * StaffListCellHolder. The three overrides work as a chain: getBodyItemViewType picks the view
 * type from the record, createBodyViewHolder inflates a holder for that type, and
 * bindBodyViewHolder hands the record to the holder.
 */
package com.valsaro.xdian.team.stuff.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;

import java.util.ArrayList;

public class StaffListAdapter extends LoadMoreAdapter<StaffDetailModel.SaleListsBean> {

  public StaffListAdapter(Context context) {
    super(context, new ArrayList<StaffDetailModel.SaleListsBean>());
  }

  /**
   * Treats the last adapter position as the footer's slot, so it only tells the RecyclerView about
   * a removal while a footer is present; a second call does nothing because footerView is then
   * null.
   */
  public void removeFooter() {
    if (footerView != null) {
      notifyItemRemoved(getItemCount() - 1);
      footerView = null;
    }
  }

  @Override
  public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    // Only view type 1 gets a holder here; any other type leaves the holder null.
    switch (viewType) {
      case 1:
        holder = StaffListCellHolder.create(context, parent);
        break;
    }
    return holder;
  }

  @Override
  public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
    BizModel model = getItem(position);
    switch (getBodyItemViewType(position)) {
      case 1:
        ((StaffListCellHolder) holder).bind(model, position);
        break;
    }
  }

  @Override
  public int getBodyItemViewType(int position) {
    // A non-null record maps to type 1. A null entry falls back to the base adapter's type, so it
    // never reaches the cell holder's bind.
    StaffDetailModel.SaleListsBean obj = data.get(position);
    return obj != null ? 1 : super.getBodyItemViewType(position);
  }
}
