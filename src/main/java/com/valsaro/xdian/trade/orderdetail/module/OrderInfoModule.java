/*
 * Renders an order's info as label/value rows. The constructor binds the wrapper through
 * ButterKnife; bindOrderInfo then hides the wrapper for a null list, or shows it and inflates one
 * row per non-null item, appending the rows in list order. A row whose item has a copy flag of 1
 * gets a control that copies the value to the clipboard and shows a toast.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.orderdetail.model.OrderInfoItemModel;
import com.valsaro.xdian.trade.tradecommon.module.BaseModule;

import java.util.List;

/**
 * 订单信息
 */
public class OrderInfoModule extends BaseModule<List<OrderInfoItemModel>> {

  @BindView(R2.id.view_order_info_wrapper) LinearLayout mViewOrderInfoWrapper;

  public OrderInfoModule(Context context, View rootView) {
    super(context, rootView);
    ButterKnife.bind(this, rootView);
  }

  public void bindOrderInfo(List<OrderInfoItemModel> orderInfo) {
    // A null list hides the block. An empty list still shows the wrapper but adds no rows.
    if (orderInfo == null) {
      mViewOrderInfoWrapper.setVisibility(View.GONE);
    } else {
      mViewOrderInfoWrapper.setVisibility(View.VISIBLE);
      for (OrderInfoItemModel item : orderInfo) {
        if (item != null) {
          // The row is inflated against the wrapper but not attached, so it takes the wrapper's
          // layout params and is added only after it is filled in.
          View v = LayoutInflater.from(context).inflate(R.layout.trade_include_orderinfo_item, mViewOrderInfoWrapper, false);
          final OrderInfoItemModel finalItem = item;
          ((TextView) v.findViewById(R.id.tv_title)).setText(item.mTitle + ":");
          ((TextView) v.findViewById(R.id.tv_desc)).setText(item.mValue);
          TextView tvCopy = (TextView) v.findViewById(R.id.tv_copy);
          // Only the exact value 1 shows the copy control; any other value hides it.
          if (item.mHasCopy == 1) {
            tvCopy.setVisibility(View.VISIBLE);
            tvCopy.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                DisplayUtils.copyToClipboard(context, finalItem.mValue, "复制成功");
                ToastUtil.showShortToast("复制成功");
              }
            });
          } else {
            tvCopy.setVisibility(View.GONE);
          }
          mViewOrderInfoWrapper.addView(v);
        }
      }
    }
  }
}
