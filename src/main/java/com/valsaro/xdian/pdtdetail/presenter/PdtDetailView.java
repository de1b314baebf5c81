/*
 * Contract for updating the product detail screen: binding item data, setting a footer button,
 * refreshing.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.view.View;

import com.valsaro.xdian.pdtdetail.model.ItemDetail;

/**
 *
 * 商品详情页相关UI更新
 */
public interface PdtDetailView {
    void bindItem(ItemDetail data);
    void setFootButton(int count, int id, View.OnClickListener listener);
    void refresh();
}
