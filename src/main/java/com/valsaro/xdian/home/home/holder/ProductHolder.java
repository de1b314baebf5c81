/*
 * Renders a product card in a home list: a title with an optional inline tip icon, subtitle,
 * price, cashback text, a share button and a three-column grid of up to nine images. The
 * constructor binds the views and installs the grid adapter once. bind then runs for each model
 * and refills that adapter through updateModel. One click listener, built on each bind, is shared
 * by the card and every grid cell, so tapping any of them opens model.mTarget.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.helper.ImageTextHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.R2;
import com.valsaro.xdian.home.home.model.ProductModel;
import com.valsaro.xdian.home.home.type.HomeItemHelper;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductHolder extends BaseProductHolder<ProductModel> {

    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    @BindView(R2.id.tv_subtitle)
    TextView mTvSubTitle;

    @BindView(R2.id.ptv_price)
    PriceTextView mPtvPrice;

    @BindView(R2.id.tv_cms_desc)
    TextView mTvCmsDesc;

    @BindView(R2.id.rv_products)
    RecyclerView mRv;

    @BindView(R2.id.tv_share)
    AdvancedTextView mAdvancedTextView;

    /**
     * A single adapter is kept for the holder's lifetime; each bind refills it rather than
     * replacing it.
     */
    private InnerAdapter adapter;
    /**
     * May be null, in which case the share button does nothing.
     */
    private HomeItemHelper listener;

    public static ProductHolder create(Context context, ViewGroup parent, HomeItemHelper listener) {
        return new ProductHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_product, parent, false), listener);
    }

    public ProductHolder(Context context, View itemView, HomeItemHelper listener) {
        super(context, itemView);
        // Must run before the grid setup below, because mRv is null until ButterKnife assigns it.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        // Three columns combined with the nine-item cap in getItemCount give at most three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the outer list handles scroll gestures that start over the
        // grid.
        mRv.setNestedScrollingEnabled(false);
        adapter = new InnerAdapter(this.context);
        mRv.setAdapter(adapter);
    }

    @Override
    public void bind(final ProductModel model, int position) {
        // Built on each bind so that it captures the current model; the adapter receives it too,
        // so image taps open the same target as the card.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(model.mTarget, context);
            }
        };
        itemView.setOnClickListener(onClickListener);

        // A tip icon without an image url is treated as absent, and the title is shown as plain
        // text.
        if (model.titleTipIcon != null && !TextUtils.isEmpty(model.titleTipIcon.img)) {
            int imageH = DisplayUtils.dpToPx(13.0F);
            // Icon width keeps the server aspect ratio at a 13dp height, e.g. 40x20 gives twice
            // the pixel height. A zero height falls back to a square icon.
            int imageW = model.titleTipIcon.height > 0
                    ? model.titleTipIcon.width * imageH / model.titleTipIcon.height : imageH;
            ImageTextHelper.setImageText(context, imageW, imageH, model.titleTipIcon.img, model.mItemTitle, mTvTitle);
        } else {
            mTvTitle.setText(model.mItemTitle);
        }
        mTvSubTitle.setText(model.mItemDesc);
        mPtvPrice.setPrice(model.mItemPrice);
        adapter.updateModel(model, onClickListener);
        // Replaced on every bind, so a recycled holder shares the current model and not the one it
        // was first bound to.
        mAdvancedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ShareParams params = new ShareParams();
                    params.itemId = model.mIid;
                    params.quantity = model.mItemPrice;
                    // Cashback is sent only when it is positive; zero or a negative value becomes
                    // null.
                    params.cashbackAmount = model.mCmsPrice > 0 ? model.mCmsPrice : null;
                    listener.show(params);
                }
            }
        });
        String cmsText = PriceUtils.appendPrice(model.mCmsPrefix, model.mCmsPrice);
        TextViewUtils.setTextOrHide(mTvCmsDesc, cmsText);

        // Tags the item view with a fixed label and attaches the model's NeZha data; each grid
        // cell repeats this with the same data.
        ViewBindHelper.setViewTag(itemView, "我的商品");
        ViewBindHelper.manualBindNezhaData(itemView, model.getNeZha());
    }

    /**
     * Grid adapter over image urls that also holds the card's click listener and NeZha data for
     * every cell. It is declared raw, so onBindViewHolder casts to InnerHolder, which always
     * succeeds because onCreateViewHolder creates only InnerHolder.
     */
    static class InnerAdapter extends RecyclerView.Adapter {
        private List<String> images;
        private View.OnClickListener clickListener;
        private Context context;
        private JsonObject neZha;

        public InnerAdapter(Context context) {
            this.context = context;
            images = new ArrayList<>();
        }

        public void updateModel(ProductModel model, View.OnClickListener clickListener) {
            // A null model leaves the previous images, listener and data in place and triggers no
            // refresh.
            if (model != null) {
                neZha = model.getNeZha();
                this.clickListener = clickListener;
                // Clearing before adding keeps a recycled card from showing the previous product's
                // images; notifyDataSetChanged then redraws every cell.
                images.clear();
                images.addAll(model.mItemImgs);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * viewType is ignored because every cell uses the same layout.
         */
        public InnerHolder createHolder(ViewGroup parent, int viewType) {
            return InnerHolder.create(context, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((InnerHolder) holder, position);
        }

        public void bindHolder(InnerHolder holder, int position) {
            // position is always below both nine and images.size(), given getItemCount, so get
            // never goes out of range.
            holder.bind(images.get(position), clickListener, neZha);
        }

        @Override
        public int getItemCount() {
            // Caps the grid at nine cells: 12 urls show the first 9, and 4 urls show all 4.
            int count = images.size();
            return count < 9 ? count : 9;
        }

        static class InnerHolder extends RecyclerView.ViewHolder {
            private Context context;
            @BindView(R2.id.iv_img)
            SquareImageView mIvImg;

            public static InnerHolder create(Context context, ViewGroup parent) {
                return new InnerHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_product_recycle_item, parent, false));
            }

            public InnerHolder(Context context, View itemView) {
                super(itemView);
                this.context = context;
                ButterKnife.bind(this, itemView);
            }

            public void bind(String url, View.OnClickListener clickListener, JsonObject neZha) {
                itemView.setOnClickListener(clickListener);
                // A url equal to the fixed placeholder string marks an empty slot. INVISIBLE
                // rather than GONE keeps the cell's space in the grid.
                if (TextUtils.equals("IMAGE_PLACE_HOLDER_XXXOOO", url)) {
                    mIvImg.setVisibility(View.INVISIBLE);
                } else {
                    // Visibility is reset on every bind because a recycled cell may have been
                    // hidden for a placeholder earlier.
                    mIvImg.setVisibility(View.VISIBLE);
                    ImageLoader.with(context).placeholder().load(url).crossFade().into(mIvImg);
                }
                ViewBindHelper.setViewTag(itemView, "我的商品");
                ViewBindHelper.manualBindNezhaData(itemView, neZha);
            }
        }
    }
}
