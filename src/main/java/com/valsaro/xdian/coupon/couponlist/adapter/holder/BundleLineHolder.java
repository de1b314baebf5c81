/*
 * Inflates coupon_recycle_item_bundleline without attaching it to the parent, because the
 * RecyclerView adds item views itself.
 */
package com.valsaro.xdian.coupon.couponlist.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valsaro.xdian.coupon.R;

/**
 * The holder for the separator row, which has no data to bind.
 */
public class BundleLineHolder extends RecyclerView.ViewHolder {
    public BundleLineHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.coupon_recycle_item_bundleline, parent, false));
    }

    /**
     * There is nothing to fill in, so this method does nothing.
     */
    public void bind(){

    }
}
