/*
 * Shows one order row: a header with nick, time, status and order number, a nested product list,
 * bottom buttons and a refund area. bind fills all of these from an OrderItemModel, so a recycled
 * holder does not keep the previous order's values. For status "1" it runs a countdown to thirty
 * minutes after creation. The adapter calls startCountDown and stopCountDown as the row enters and
 * leaves the window, and both act only while the timer is visible.
 */
package com.valsaro.xdian.trade.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.order.model.OrderItemModel;
import com.valsaro.xdian.trade.tradecommon.CommonProductAdapter;
import com.valsaro.xdian.trade.tradecommon.bottombutton.ButtonGroupView;
import com.valsaro.xdian.trade.view.RefundPriceView;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

public class OrderItemHolder extends RecyclerView.ViewHolder implements CountDownListener {

 @BindView(R.id.view_header_wrapper) View mViewHeadWrapper;
 @BindView(R.id.tv_nick) TextView mTvNick;
 @BindView(R.id.tv_time) TextView mTvTime;
 @BindView(R.id.tv_head_title) TextView mTvHeadTitle;
 @BindView(R.id.tv_count_down) CountingTimerView mCountingTimerView;
 @BindView(R.id.tv_order_num) TextView mTvOrderNum;
 @BindView(R.id.rv_products) RecyclerView mRvProduct;
 @BindView(R.id.view_button_group_wrapper) ButtonGroupView mViewButtonGroupWrapper;
 @BindView(R.id.view_refund_price_wrapper) RefundPriceView mRefundPriceWrapper;
  private Context context;
  private CommonProductAdapter productAdapter;

 public static OrderItemHolder create(Context context, ViewGroup parent) {
  return new OrderItemHolder(context,
      LayoutInflater.from(context).inflate(R.layout.trade_recycle_item_nor_item, parent, false));
 }

 /**
  * Views are bound before use, and the nested product list gets its own adapter once per holder;
  * bind later only swaps its items.
  */
 public OrderItemHolder(Context context, View itemView) {
  super(itemView);
  ButterKnife.bind(this, itemView);
  this.context = context;
  productAdapter = new CommonProductAdapter(this.context);
  LinearLayoutManager layoutManager = new LinearLayoutManager(context);
  layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
  mRvProduct.setLayoutManager(layoutManager);
  mRvProduct.setAdapter(productAdapter);
 }

 public void bind(final OrderItemModel model) {
  // The listener captures this bind's model, so each rebind replaces it and a click opens the
  // current order's target.
  mViewHeadWrapper.setOnClickListener(new View.OnClickListener() {
   @Override public void onClick(View v) {
    AdRouter.openRoute(model.mTarget, OrderItemHolder.this.context);
   }
  });
  mTvNick.setText(model.mNick);
  TextViewUtils.setTextOrHide(mTvTime, model.mTimeDesc);

  updateCountDown(model);

  TextViewUtils.setTextOrHide(mTvOrderNum, model.mCodeDesc);
  // 商品
  productAdapter.setItems(model.mItems);
  // 底部按钮
  mViewButtonGroupWrapper.setData(model.mButtonGroup);
  // 退款信息
  mRefundPriceWrapper.setData(model.mOrderRefundPriceArea);
 }

 private void updateCountDown(OrderItemModel model) {
  mTvHeadTitle.setText(model.mStatusText);

  // TextUtils.equals is null-safe, so a missing status simply hides the timer.
  if (TextUtils.equals("1", model.mStatus)) {
   // 倒计时结束时间：创建时间之后30分钟（秒）
   long endTimeSecond = model.mGmtCreate + 30 * 60;
   long currentTimeSecond = TimeUtils.getCurrentTimeMillis() / 1000;
   // Example: creation at 1000 s gives an end of 2800 s; at 3000 s the timer is hidden, while at
   // exactly 2800 s it still shows.
   if (endTimeSecond < currentTimeSecond) {
    // 时间已经结束，不显示倒计时
    mCountingTimerView.setVisibility(View.GONE);
   } else {
    mCountingTimerView.setVisibility(View.VISIBLE);
    mCountingTimerView.startCountdown(endTimeSecond);
    // On finish the timer is released and hidden, which also makes later start and stop calls do
    // nothing.
    mCountingTimerView.setOnCountingTimerListener(new CountingTimerView.OnCountingTimerListener() {
     @Override public void onFinished() {
      mCountingTimerView.release();
      mCountingTimerView.setVisibility(View.GONE);
     }
    });
   }
  } else {
   mCountingTimerView.setVisibility(View.GONE);
  }
 }

 @Override public void stopCountDown() {
  // Hidden timers are skipped, so expired rows and rows in other statuses are never paused or
  // resumed.
  if (mCountingTimerView.getVisibility() == View.VISIBLE) {
   mCountingTimerView.pause();
  }
 }

 @Override public void startCountDown() {
  if (mCountingTimerView.getVisibility() == View.VISIBLE) {
   mCountingTimerView.resume();
  }
 }
}
