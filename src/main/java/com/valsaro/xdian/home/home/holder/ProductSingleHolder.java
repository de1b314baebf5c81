/*
 * Renders a one-image product card with a title, subtitle, price, the first product image,
 * cashback text and a share button. The constructor binds the views once. bind runs for each model
 * and replaces both click listeners, so a recycled holder acts on its current model. Tapping the
 * card opens model.mTarget. Tapping share passes the item id, price and positive cashback to the
 * HomeItemHelper when one was given.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.PriceTextView;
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

public class ProductSingleHolder extends BaseProductHolder<ProductModel> {

    @BindView(R2.id.iv_product)
    ImageView mIv;

    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    @BindView(R2.id.tv_subtitle)
    TextView mTvSubTitle;

    @BindView(R2.id.ptv_price)
    PriceTextView mPtvPrice;

    @BindView(R2.id.tv_cms_desc)
    TextView mTvCmsDesc;

    @BindView(R2.id.tv_share)
    AdvancedTextView mAdvancedTextView;

    /**
     * A null value turns off the share action.
     */
    private HomeItemHelper listener;

    public static ProductSingleHolder create(Context context, ViewGroup parent, HomeItemHelper listener) {
        return new ProductSingleHolder(context, listener, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_product_single, parent, false));
    }

    public ProductSingleHolder(Context context, HomeItemHelper listener, View itemView) {
        super(context, itemView);
        // Every @BindView field is null until this returns.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void bind(final ProductModel model, int position) {
        // A new listener on each bind captures this model; keeping the first listener would open
        // an old target after the holder is recycled.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(model.mTarget, context);
            }
        });
        mTvTitle.setText(model.mItemTitle);
        mTvSubTitle.setText(model.mItemDesc);
        mPtvPrice.setPrice(model.mItemPrice);
        // Shows only the first image; an empty mItemImgs clears the image.
        if (model.mItemImgs != null && !model.mItemImgs.isEmpty()) {
            ImageLoader.with(context).placeholder().crossFade().load(model.mItemImgs.get(0)).into(mIv);
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous product's
            // image.
            mIv.setImageDrawable(null);
        }
        mAdvancedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ShareParams params = new ShareParams();
                    params.quantity = model.mItemPrice;
                    params.itemId = model.mIid;
                    // Zero or negative cashback is sent as null.
                    params.cashbackAmount = model.mCmsPrice > 0 ? model.mCmsPrice : null;
                    listener.show(params);
                }
            }
        });
        String cmsText = PriceUtils.appendPrice(model.mCmsPrefix, model.mCmsPrice);
        TextViewUtils.setTextOrHide(mTvCmsDesc, cmsText);

        // Uses the same fixed tag label as ProductHolder and its grid cells.
        ViewBindHelper.setViewTag(itemView, "我的商品");
        ViewBindHelper.manualBindNezhaData(itemView, model.getNeZha());
    }
}
