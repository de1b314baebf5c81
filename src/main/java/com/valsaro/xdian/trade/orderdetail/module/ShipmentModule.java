/*
 * Shows the latest logistics entry. bindShipment hides the block for a null or invalid model.
 * Otherwise it fills the two text lines and makes the whole block open the model's route target
 * through AdRouter when tapped.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.orderdetail.model.ShipmentModel;
import com.valsaro.xdian.trade.tradecommon.module.BaseModule;
import com.valsaro.xdian.xsdk.util.AdRouter;

/**
 * 物流模块
 */
public class ShipmentModule extends BaseModule<ShipmentModel> {

  @BindView(R2.id.tv_logistics_cur_adress) TextView mTvLogisticsCurAdress;
  @BindView(R2.id.tv_logistics_last_time) TextView mTvLogisticsLastTime;
  @BindView(R2.id.view_logistics_wrapper) LinearLayout mViewLogisticsWrapper;

  public ShipmentModule(Context context, View rootView) {
    super(context, rootView);
    ButterKnife.bind(this, rootView);
  }

  public void bindShipment(final ShipmentModel model) {
    // The null check comes first, so isValidity is never called on null.
    if (model == null || !model.isValidity()) {
      mViewLogisticsWrapper.setVisibility(View.GONE);
    } else {
      mViewLogisticsWrapper.setVisibility(View.VISIBLE);
      // The listener captures the model itself, which is why the parameter is final. Each valid
      // bind replaces the previous listener.
      mViewLogisticsWrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AdRouter.openRoute(model.mTarget, context);
        }
      });
      mTvLogisticsCurAdress.setText(model.mTopText);
      mTvLogisticsLastTime.setText(model.mBottomText);
    }
  }
}
