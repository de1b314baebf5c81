/*
 * Fills one sale-record cell: time, source, status, one inflated row per product, and totals for
 * quantity, price and discount. create inflates the cell layout and builds the holder. The
 * constructor binds the annotated fields through ButterKnife, and bind writes a SaleListsBean into
 * those views. A record of any other model type leaves the views unchanged.
 */
package com.valsaro.xdian.team.stuff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.bizview.holder.BizItemHolder;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

import java.util.List;

public class StaffListCellHolder extends BizItemHolder {

  @BindView(R2.id.staff_time) TextView mStaffTime;
  @BindView(R2.id.staff_from) TextView mStaffFrom;
  @BindView(R2.id.staff_order_status_text) TextView mStaffOrderStatusText;
  @BindView(R2.id.staff_product_item_container) LinearLayout mStaffProductItemContainer;
  @BindView(R2.id.staff_product_total_num) TextView mStaffProductTotalNum;
  @BindView(R2.id.staff_product_total_price) TextView mStaffProductTotalPrice;
  @BindView(R2.id.staff_product_total_discount) TextView mStaffProductTotalDiscount;
  private Context context;

  /**
   * The layout is inflated with attachToRoot false because the RecyclerView attaches the item view
   * itself.
   */
  public static StaffListCellHolder create(Context context, ViewGroup parent) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.team_staff_list_cell, parent, false);
    return new StaffListCellHolder(context, view);
  }

  public StaffListCellHolder(Context context, View itemView) {
    super(itemView);
    this.context = context;
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bind(TrackableModel model, int position) {
    if (model instanceof StaffDetailModel.SaleListsBean) {
      StaffDetailModel.SaleListsBean bean = (StaffDetailModel.SaleListsBean) model;
      mStaffTime.setText(bean.mTime);
      mStaffFrom.setText(bean.mFrom);
      mStaffOrderStatusText.setText(bean.mOrderStatusText);

      List<StaffDetailModel.SaleListsBean.ItemsBean> items = bean.mItems;
      // Total quantity over all products of this sale
      int total = 0;
      // Holders are reused, so the product rows from the last bound record are cleared first;
      // without this, rows would pile up on each bind.
      mStaffProductItemContainer.removeAllViews();
      // A null or empty item list adds no rows and leaves the total at 0.
      if (items != null && !items.isEmpty()) {
        for (StaffDetailModel.SaleListsBean.ItemsBean itemsBean : items) {
          View view = LayoutInflater.from(context)
              .inflate(R.layout.team_staff_list_cell_product_cell, mStaffProductItemContainer,
                  false);

          ImageView staffProductImg = (ImageView) view.findViewById(R.id.staff_product_img);
          TextView title = (TextView) view.findViewById(R.id.staff_product_title);
          TextView price = (TextView) view.findViewById(R.id.staff_product_price);
          TextView num = (TextView) view.findViewById(R.id.staff_product_num);
          TextView cmsInfo = (TextView) view.findViewById(R.id.tv_cms_info);

          TextViewUtils
              .setTextOrHide(cmsInfo,
                  PriceUtils.appendPrice(itemsBean.mCmsPrefix, itemsBean.mCmsPrice));

          ImageLoader.with(context).load(itemsBean.mImg).into(staffProductImg);
          title.setText(itemsBean.mTitle);
          PriceUtils.setPriceText(price, itemsBean.mPrice);
          num.setText("X" + itemsBean.mNum);

          mStaffProductItemContainer.addView(view);
          // For example, items with mNum 2 and 3 show "X2" and "X3" and a total of 5.
          total += itemsBean.mNum;
        }
      }
      mStaffProductTotalNum.setText(
          formatString(R.string.team_staff_product_total_num, total));
      PriceUtils.setPriceText(mStaffProductTotalPrice, bean.mTotalFee);
      // A zero discount hides the line. Any other value sets it VISIBLE again, because a reused
      // holder may still be hidden from an earlier record.
      if (bean.mTotalDiscountFee == 0) {
        mStaffProductTotalDiscount.setVisibility(View.GONE);
      } else {
        mStaffProductTotalDiscount.setVisibility(View.VISIBLE);
        mStaffProductTotalDiscount.setText(formatString(R.string.team_staff_product_total_discount,
            PriceUtils.formatAmountPlain(bean.mTotalDiscountFee)));
      }
    }
  }

  /**
   * Looks up the string resource as a format pattern and fills it with the arguments, for example
   * the product total count.
   */
  private String formatString(int res, Object... formatArgs) {
    return String.format(context.getString(res), formatArgs);
  }
}
