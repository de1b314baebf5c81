/*
 * Shows a receiver as two lines: name and phone joined on one text view, address on the other,
 * with both views bound from the item view in the constructor.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.tradecommon.model.ReceiveGroupModel;

public class ReceiveModule extends BaseModule<ReceiveGroupModel> {

    @BindView(R2.id.tv_name)
    TextView mTvName;

    @BindView(R2.id.tv_address)
    TextView mTvAddress;

    public ReceiveModule(Context context, View itemView) {
        super(context, itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindModel(ReceiveGroupModel receive) {
        // A null name or phone prints as the text null, e.g. "name null"; a null receive throws
        // here.
        String nameStr = String.format("%s %s", receive.mReceiverName, receive.mReceiverPhone);
        mTvName.setText(nameStr);
        mTvAddress.setText(receive.mReceiverAddress);
    }
}
