/*
 * Shows a product list inside an item view. The constructor binds the RecyclerView, then attaches
 * a CommonProductAdapter with a vertical linear layout manager, so the list is ready before any
 * data arrives. After that, setProducts only hands each new list to the adapter, which does the
 * row rendering.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.tradecommon.CommonProductAdapter;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;

import java.util.List;

public class ProductModule extends BaseModule<List<CommonProductItemModel>> {

    @BindView(R2.id.rv_products)
    RecyclerView mRvProduct;

    CommonProductAdapter adapter;

    public ProductModule(Context context, View itemView) {
        super(context, itemView);
        // Binding must run before mRvProduct is touched below, or the field is still null.
        ButterKnife.bind(this, itemView);

        adapter = new CommonProductAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvProduct.setLayoutManager(manager);
        mRvProduct.setAdapter(adapter);
    }

    public void setProducts(List<CommonProductItemModel> products) {
        adapter.setItems(products);
    }
}
