/*
 * Fills the order status header. bindOrderStatus sets the title and icon, then for status "1" runs
 * a countdown that ends thirty minutes after the order was created, and otherwise hides the
 * description area. The constructor's ButterKnife binding must run before it, and
 * clearDescAnimation acts only while that area is visible.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.orderdetail.model.OrderStatusModel;
import com.valsaro.xdian.trade.tradecommon.module.BaseModule;

/**
 * 订单状态
 */
public class OrderStatusModule extends BaseModule<OrderStatusModel> {

  @BindView(R2.id.tv_order_status_title) TextView mTvOrderStatusTitle;
  @BindView(R2.id.view_order_status_desc_wrapper) View mViewDescWrapper;
  @BindView(R2.id.cart_count_downview) CountingTimerView mCartCountDownView;
  @BindView(R2.id.iv_order_status_icon) ImageView mIvOrderStatusIcon;
  @BindView(R2.id.view_order_status_wrapper) FrameLayout mViewOrderStatusWrapper;

  public OrderStatusModule(Context context, View rootView) {
    super(context, rootView);
    ButterKnife.bind(this, rootView);
  }

  public void bindOrderStatus(OrderStatusModel orderStatus) {
    // orderStatus must be non-null, since it is dereferenced without a check.
    mTvOrderStatusTitle.setText(orderStatus.mStatusText);
    ImageLoader.with(context).load(orderStatus.mStatusImg).applyDefaultOptions().into(mIvOrderStatusIcon);

    // TextUtils.equals accepts a null status, which simply takes the hidden branch.
    if (TextUtils.equals("1", orderStatus.mStatus)) {
      // 创建时间起 30 分钟内显示倒计时
      long endTime = orderStatus.mGmtCreate + 30 * 60L;
      // The end time and the clock are compared in seconds. For example, creation at 1000 gives an
      // end of 2800, so at clock second 3000 the block is hidden.
      if (endTime < TimeUtils.currentTimeMillis() / 1000) {
        mViewDescWrapper.setVisibility(View.GONE);
      } else {
        mViewDescWrapper.setVisibility(View.VISIBLE);
        mCartCountDownView.startCountdown(endTime);
        mCartCountDownView.setOnCountingTimerListener(new CountingTimerView.OnCountingTimerListener() {
          @Override
          public void onFinished() {
            // When the countdown finishes, only the timer view is released and hidden; the wrapper
            // stays visible.
            mCartCountDownView.release();
            mCartCountDownView.setVisibility(View.GONE);
          }
        });
      }
    } else {
      mViewDescWrapper.setVisibility(View.GONE);
    }
  }

  public void clearDescAnimation() {
    // 清除描述区域的动画
    if (mViewDescWrapper.getVisibility() == View.VISIBLE) {
      mViewDescWrapper.clearAnimation();
    }
  }
}
