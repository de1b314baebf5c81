/*
 * Refreshes the overseas-shipping row when the observed model changes. It hides the row when the
 * detail or its shipping info is missing. Otherwise it fills in country, shipping text and flag
 * icon. The tax line appears only when tax info exists. Tapping it shows a local dialog or routes
 * to a web page, depending on whether the tax info has a URL.
 */
package com.valsaro.xdian.pdtdetail.module.shipment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.pdtdetail.R2;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtOverseaInfo;
import com.valsaro.xdian.pdtdetail.views.TaxInfoDialog;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

/**
 海租信息
 */
public class ShipmentObserver implements Observer {
	private Context context;
	private View container;
	private DetailViewModel provider;

	@BindView(R2.id.country_icon)
	ImageView mIvCountryIcon;

	@BindView(R2.id.tv_country)
	TextView mTvCountry;

	@BindView(R2.id.tv_shipping_desc)
	TextView mTvShippingDesc;

	@BindView(R2.id.tv_tax_desc)
	TextView mTvTaxDesc;

	@Override
	public void update(Observable o, Object arg) {
		// The detail is read from the view model on every update, so this method does not use the
		// notification's argument.
		ItemDetail detail = provider.itemDetail.getValue();
		if (detail == null) {
			container.setVisibility(View.GONE);
			return;
		}

		final PdtOverseaInfo mOverseaInfo = detail.mOverseaInfo;
		// Shipping info is required. Tax info alone does not show the row.
		if (mOverseaInfo == null || mOverseaInfo.mPdtShipInfo == null) {
			container.setVisibility(View.GONE);
			return;
		}

		final PdtOverseaInfo.PdtShipInfo mPdtShipInfo = mOverseaInfo.mPdtShipInfo;
		container.setVisibility(View.VISIBLE);
		mTvCountry.setText(mPdtShipInfo.buyFrom);
		mTvShippingDesc.setText(mPdtShipInfo.shipmentDesc);
		// The icon is loaded asynchronously into the bound ImageView.
		ImageLoader.with(context).load(mPdtShipInfo.countryIcon).into(mIvCountryIcon);
		final PdtOverseaInfo.TaxInfo taxInfo = mOverseaInfo.mTaxInfo;
		// Tax info may be missing even when shipping info is present.
		if (taxInfo == null) {
			mTvTaxDesc.setVisibility(View.GONE);
		} else {
			mTvTaxDesc.setVisibility(View.VISIBLE);
			// The text comes from the overseas info's mTaxDesc, not from taxInfo itself.
			mTvTaxDesc.setText(mOverseaInfo.mTaxDesc);
			// The listener is replaced on each update, so it always captures the latest taxInfo.
			mTvTaxDesc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no URL, the dialog is built from taxInfo itself.
					if(TextUtils.isEmpty(taxInfo.mUrl)) {
						new TaxInfoDialog(context, taxInfo).show();
					} else {
						// The URL is encoded so that its own query characters stay inside the
						// outer url parameter. The single-argument encode uses the platform
						// default charset.
						String url = "minebex://bb/base/webview?url=" + URLEncoder.encode(taxInfo.mUrl);
						HBRouter.open(context, url);
					}
				}
			});
		}

	}
}
