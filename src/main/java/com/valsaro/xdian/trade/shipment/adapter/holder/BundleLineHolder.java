/*
 * Fixed divider row for a RecyclerView: create inflates trade_recycle_item_bundle_line against the
 * parent without attaching it, leaving the RecyclerView to add it, and bind has nothing to set.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.trade.R;

/**
 * Divider row with no data to bind. It only inflates a fixed layout.
 */
public class BundleLineHolder extends RecyclerView.ViewHolder {
    public static BundleLineHolder create(Context context, ViewGroup parent) {
        return new BundleLineHolder(
                LayoutInflater.from(context).inflate(R.layout.trade_recycle_item_bundle_line, parent, false));
    }

    public BundleLineHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing to bind: the inflated layout is static.
     */
    public void bind() {

    }
}
