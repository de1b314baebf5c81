/*
 * Renders price lines. The constructor binds the wrapper layout, then bindPrices inflates one
 * two-column row per PriceModel in list order. It applies each side's text, size and parsed color
 * before appending the row to the wrapper.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.orderdetail.model.PriceModel;
import com.valsaro.xdian.trade.tradecommon.module.BaseModule;
import com.valsaro.xdian.xsdk.util.ColorUtils;

import java.util.List;

public class PriceModule extends BaseModule<List<PriceModel>> {

  @BindView(R2.id.view_price_wrapper) LinearLayout mViewPriceWrapper;

  public PriceModule(Context context, View rootView) {
    super(context, rootView);
    ButterKnife.bind(this, rootView);
  }

  public void bindPrices(List<PriceModel> models) {
    // models must be non-null and so must each element. An empty list adds nothing.
    for (int i = 0; i < models.size(); i++) {
      PriceModel item = models.get(i);
      // The row is not attached on inflate, so it picks up the wrapper's layout params before the
      // addView below.
      View convertView = LayoutInflater.from(context).inflate(R.layout.trade_include_orderdetail_price_item, mViewPriceWrapper, false);
      TextView tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
      TextView tvRight = (TextView) convertView.findViewById(R.id.tv_right);
      tvLeft.setText(item.mLeftText);
      // TextView.setTextSize(float) takes scaled pixels, so the model's sizes are read as sp
      // values.
      tvLeft.setTextSize(item.mLeftTextSize);
      tvLeft.setTextColor(ColorUtils.parseColorOrDefault(item.mLeftTextColor));
      tvRight.setText(item.mRightText);
      tvRight.setTextSize(item.mRightTextSize);
      tvRight.setTextColor(ColorUtils.parseColorOrDefault(item.mRightTextColor));
      mViewPriceWrapper.addView(convertView);
    }
  }
}
