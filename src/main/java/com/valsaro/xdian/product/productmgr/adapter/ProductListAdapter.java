/*
 * A RecyclerView adapter for one tab's product list, built on LoadMoreAdapter. Each row is a
 * ProductItemHolder that gets this tab's title, the shared ProductActions listener and the share
 * presenter. The title reaches the holder before the item is bound, so the holder can pick the
 * shelving actions that fit the tab.
 */
package com.valsaro.xdian.product.productmgr.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.presenter.ProductActions;
import com.valsaro.xdian.product.productmgr.presenter.ProductShareDialogPresenter;
import com.valsaro.xdian.product.productmgr.holder.ProductItemHolder;
import com.valsaro.xdian.product.productmgr.model.ProductData;
import com.valsaro.xdian.product.productmgr.model.ProductItem;

import java.util.List;

public class ProductListAdapter extends LoadMoreAdapter<ProductItem> {
    private Activity activity;

    /**
     * Localized tab name. The holder compares it with the tab title strings to choose which sale
     * and share buttons to show.
     */
    private String tabTitle;
    private ProductActions itemListener;
    private ProductShareDialogPresenter moreListener;

    public ProductListAdapter(Activity activity, List<ProductItem> data, ProductActions itemListener, String title, ProductShareDialogPresenter moreListener) {
        super(activity, data);
        this.activity = activity;
        this.tabTitle = title;

        this.itemListener = itemListener;
        this.moreListener = moreListener;
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.product_manager_item, parent, false);
        // Each holder builds its own popup and presenters on top of the shared listener, so
        // creating rows has a per-row cost.
        return new ProductItemHolder(activity, view, itemListener, moreListener);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductItem item = getItem(position);

        // Rows of other view types from the base class are skipped. setTabType is called before
        // accepts because binding reads the tab type.
        if (holder instanceof ProductItemHolder) {
            ((ProductItemHolder) holder).setTabType(tabTitle);
            ((ProductItemHolder) holder).accepts(item);
        }
    }

    /**
     * Appends the page's products to the end of the list. A null or empty list adds nothing, yet
     * the whole list is still refreshed. The product argument itself must be non-null.
     */
    public void updateProducts(ProductData.Product product, boolean isSale, boolean fromMore) {
        if (product.mProducts != null && !product.mProducts.isEmpty()) {
            addData(product.mProducts);
        }

        notifyDataSetChanged();
    }

    // Drops the footer row if one is currently shown.
    public void removeFooter() {
        // The footer is taken to be the last adapter position, and removal is notified there
        // before footerView is cleared.
        if (footerView != null) {
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }

}
