/*
 * Binds one carrier row that shows the company name and the tracking id. A copy action puts the id
 * on the clipboard and shows a toast. A call icon appears only when the model carries a phone
 * number.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.shipment.model.CompanyPhoneModel;
import com.valsaro.xdian.xsdk.util.PhoneUtils;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class CompanyShipmentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_shipmenter_name)
    TextView mTvShipmenterName;
    @BindView(R.id.tv_id)
    TextView mTvShipId;
    @BindView(R.id.tv_copy)
    AdvancedTextView mTvCopy;
    @BindView(R.id.iv_phone)
    ImageView mIvPhone;
    /**
     * Used only for the clipboard copy.
     */
    private Context context;

    /**
     * Inflates without attaching to parent, since the RecyclerView adds the row itself.
     */
    public static CompanyShipmentHolder create(Context context, ViewGroup parent) {
        return new CompanyShipmentHolder(context, LayoutInflater.from(context).inflate(R.layout.trade_recycle_item_shipment_company_phone, parent, false));
    }

    public CompanyShipmentHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Fills the @BindView fields; it must run before bind touches any of them.
        ButterKnife.bind(this, itemView);
    }

    public void bind(CompanyPhoneModel model) {
        // Listeners are set again on every bind because holders are recycled, and each new
        // listener uses this bind's model, so a tap acts on the row now on screen.
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.copyToClipboard(context, model.mOutId, "复制成功");
                ToastUtil.showShortToast("复制成功");
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so either one hides the call icon.
        if (!TextUtils.isEmpty(model.mPhoneNum)) {
            mIvPhone.setVisibility(View.VISIBLE);
            mIvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.call(model.mPhoneNum);
                }
            });
        } else {
            // Hiding is needed because a recycled holder may still show the icon from an earlier
            // row; GONE also frees its space.
            mIvPhone.setVisibility(View.GONE);
        }

        // The id shown here is the same value the copy action puts on the clipboard.
        mTvShipId.setText(model.mOutId);
        mTvShipmenterName.setText(model.mCompanyName);
    }
}
