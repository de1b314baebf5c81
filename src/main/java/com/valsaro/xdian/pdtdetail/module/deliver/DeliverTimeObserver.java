/*
 * Updates the delivery-time row whenever the observed model notifies. The row is hidden when there
 * is no detail or its send-time text is empty. Otherwise the row is shown with that text.
 */
package com.valsaro.xdian.pdtdetail.module.deliver;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.xdian.pdtdetail.R2;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;

import java.util.Observable;
import java.util.Observer;

/**
 设置配送时间
 */
public class DeliverTimeObserver implements Observer {
	private View container;
	private DetailViewModel provider;

	@BindView(R2.id.pdt_detail_send_time)
	TextView mTvSendTime;

	@Override
	public void update(Observable o, Object arg) {
		ItemDetail detail =  provider.itemDetail.getValue();
		// Both a missing detail and an empty mSendTime hide the whole container, not just the
		// text.
		if (detail == null || TextUtils.isEmpty(detail.mSendTime)) {
			container.setVisibility(View.GONE);
		} else {
			container.setVisibility(View.VISIBLE);
			mTvSendTime.setText(detail.mSendTime);
		}
	}
}
