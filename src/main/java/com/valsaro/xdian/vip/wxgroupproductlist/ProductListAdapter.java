/*
 * Shows product items as rows in a load-more list. The list starts empty. addItems replaces its
 * contents after a refresh, while the inherited addData appends a page. Each ProductItemHolder
 * inflates the row layout and binds its views. On bind, it sets the image, title, description and
 * price, and makes a tap open a share dialog for the item.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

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

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroupproductlist.model.ProductItemModel;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;
import com.valsaro.xdian.xsdk.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends LoadMoreAdapter<ProductItemModel> {
    /**
     * One share presenter is created per adapter and passed to every row on bind.
     */
    private ShareDialogPresenter mShareHelper;

    public ProductListAdapter(Context context) {
        super(context, new ArrayList<ProductItemModel>());
        mShareHelper = new ShareDialogPresenter(context);
    }

    /**
     * Sets the inherited footerView reference to null, if it is set, before the list is refilled.
     */
    private void removeFooter() {
        if (footerView != null) {
            footerView = null;

        }
    }

    public void addItems(List<ProductItemModel> items) {
        removeFooter();

        // Clearing before addAll leaves exactly the new items, and notifyDataSetChanged redraws
        // every row. The presenter only reaches this with a non-empty list, because an empty or
        // null first page goes to onEmpty instead.
        super.clearData();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        ProductItemHolder holder = new ProductItemHolder(context, parent);
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is skipped. position indexes data directly.
        if (holder instanceof ProductItemHolder) {
            ((ProductItemHolder) holder).bind(data.get(position), mShareHelper);
        }
    }

    /**
     * The four view fields are filled by ProductItemHolderUnbinder when ButterKnife.bind runs in
     * the constructor.
     */
    static class ProductItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        private Context mContext;

        public ProductItemHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.vip_recycle_item_product_list_item, parent, false));
            mContext = context;
            // Binding comes after super, because itemView exists only once the inflated layout has
            // been passed up.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ProductItemModel model, final ShareDialogPresenter shareDialogPresenter) {
            // The listener is set again on every bind, so a recycled row shares the item it
            // currently shows, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No dialog opens when there is no presenter or the item has no id.
                    if (shareDialogPresenter != null && !TextUtils.isEmpty(model.mIid)) {
                        ShareParams shareParams = new ShareParams();
                        shareParams.itemId = model.mIid;
                        shareDialogPresenter.showForScene(shareParams, "wx_group");
                    }
                }
            });
            ImageLoader.with(mContext)
                    .withPlaceholder()
                    .centerCrop()
                    .load(model.mImage)
                    .into(mIvAvatar);

            mTvTitle.setText(model.mTitle);
            mTvDesc.setText(model.mDesc);
            // A price of 0 hides the price view. Otherwise the view is made visible again, because
            // a recycled row may have been hidden by an earlier item.
            if (model.mPrice == 0) {
                mTvPrice.setVisibility(View.GONE);
            } else {
                mTvPrice.setVisibility(View.VISIBLE);
                PriceUtils.setPriceText(mTvPrice, model.mPrice);
            }
        }
    }
}
