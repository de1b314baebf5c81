/*
 * Callbacks the bottom bar uses to hand share and proxy button clicks, with the current item
 * detail, to its owner.
 */
package com.valsaro.xdian.pdtdetail.footbar;

import android.view.View;

import com.valsaro.xdian.pdtdetail.model.ItemDetail;

public interface FootBarListener {

    void onShareClick(View view, ItemDetail itemDetail);

    void onProxyClick(ItemDetail itemDetail);
}
