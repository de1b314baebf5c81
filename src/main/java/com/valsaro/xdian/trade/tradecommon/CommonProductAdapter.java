/*
 * Drives a RecyclerView of order products using a single row type. setItems replaces the adapter's
 * own list and triggers a full refresh. Each row is a ProductHolder inflated from one layout with
 * views injected by ButterKnife. Binding a row fills in the image, title, quantity, price, SKU,
 * commission and refund text, and installs a click handler that opens the item's target through
 * AdRouter.
 */
package com.valsaro.xdian.trade.tradecommon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommonProductItemModel> mProducts;
    private Context mContext;

    public CommonProductAdapter(Context context) {
        this.mContext = context;
        mProducts = new ArrayList<>();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not reflected. The argument must not be null, or addAll throws.
     */
    public void setItems(List<CommonProductItemModel> products) {
        mProducts.clear();
        mProducts.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createProductHolder is the only place holders are created, and it
        // always returns a ProductHolder.
        bindProductHolder((ProductHolder) holder, position);
    }

    public ProductHolder createProductHolder(ViewGroup parent, int viewType) {
        return ProductHolder.create(mContext, parent);
    }

    public void bindProductHolder(ProductHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is the size of
        // mProducts.
        holder.bind(mProducts.get(position));
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView mIvImg;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_product_num)
        TextView mTvProductNum;
        @BindView(R.id.tv_price)
        TextView mTvProductPrice;
        @BindView(R.id.sku_text)
        TextView mSkuText;
        @BindView(R.id.tv_refund_desc)
        TextView mRefundDesc;
        @BindView(R.id.profit_text)
        TextView mProfitText;
        private Context mContext;

        public static ProductHolder create(Context context, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the layout params are resolved.
            return new ProductHolder(context, LayoutInflater.from(context).inflate(R.layout.trade_recycle_item_product_recycler_item, parent, false));
        }

        public ProductHolder(Context context, View itemView) {
            super(itemView);
            this.mContext = context;
            // Must run before bind, since bind uses every @BindView field.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final CommonProductItemModel item) {
            // The listener is replaced on every bind, because recycled holders otherwise would
            // open the previous item's target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdRouter.openTarget(item.mTarget, mContext);
                }
            });
            ImageLoader.with(mContext).load(item.mImg).centerCrop().into(mIvImg);
            mTvTitle.setText(item.mTitle);
            // For example, a quantity of 3 is shown as "X3".
            mTvProductNum.setText(String.format("X%s", item.mNum));
            PriceUtils.setPriceText(mTvProductPrice, item.mPrice);
            mSkuText.setText(item.skuInfo == null ? "" : item.skuInfo);

            // A commission of zero gives empty text. Otherwise the text is the prefix (empty if
            // null) followed by commission divided by 100, formatted by DisplayUtils.
            String profitText = item.commission == 0 ? "" : ((item.cmsPrefix == null ? "" : item.cmsPrefix) + DisplayUtils.formatTrimmedDivision(item.commission, 100));
            TextViewUtils.setTextOrHide(mProfitText, profitText);
            TextViewUtils.setTextOrHide(mRefundDesc, item.mRefundDesc);
        }
    }
}
