/*
 * Binds a ProductBizModel into a product card showing an image, a sold-out mask, a title with an
 * icon, a price, and a second price line that is either VIP text or a struck-through original
 * price. The factory inflates the layout and the constructor caches views and sizes the image
 * container. bind fills the views and installs a click handler that navigates, tracks the event
 * and then calls the optional ClickListener.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.helper.TextFormatUtils;
import com.valsaro.minebex.bizview.helper.TextViewBinder;
import com.valsaro.minebex.bizview.model.ProductBizModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IconTextHelper;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 商品类卡片 Holder
 */
public class ProductViewHolder extends BizItemHolder {
    private Context context;
    /**
     * Optional; null when created through the two-argument factory.
     */
    private ClickListener clickListener;

    private IconPromotionView promotionIcon;
    private ImageView productImage;
    private ImageView maskImage;
    private TextView titleText;
    private PriceTextView priceText;

    private TextView originPriceText;
    private TextView saleTipText;

    /**
     * Sizes passed to TextFormatUtils.buildSizedText for the VIP prefix and description.
     */
    private static int prefixTextSize = 12;//vip prefix text size
    private static int descTextSize = 13;//vip content text size
    private static int originPriceTextSize = 13;

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        return createViewHolder(context, parent, null);
    }

    /**
     * Inflates without attaching, since RecyclerView attaches the item view itself.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, ClickListener listener){
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.biz_product_holder_view, parent, false);

        return new ProductViewHolder(context, itemView, listener);
    }

    private ProductViewHolder(Context context, View root, ClickListener listener) {
        super(root);
        this.context = context;
        this.clickListener = listener;

        final FrameLayout imgContainerLayout = (FrameLayout) root.findViewById(R.id.fl_product_img_container);
        LinearLayout.LayoutParams imgContainerParams = (LinearLayout.LayoutParams) imgContainerLayout.getLayoutParams();
        // The image area's height is half the screen width, set once per holder rather than per
        // bind.
        imgContainerParams.height = DisplayUtils.getScreenWidth(this.context) / 2;

        promotionIcon = (IconPromotionView) root.findViewById(R.id.iv_product_left_top_icon);
        productImage = (ImageView) root.findViewById(R.id.iv_product_img);
        maskImage = (ImageView) root.findViewById(R.id.iv_product_img_mask);

        titleText = (TextView) root.findViewById(R.id.tv_product_title);
        priceText = (PriceTextView) root.findViewById(R.id.tv_product_price);
        originPriceText = (TextView) root.findViewById(R.id.tv_product_price_ori);
        // The strike-through set here is cleared by the VIP branch of bind.
        originPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        saleTipText = (TextView) root.findViewById(R.id.tv_product_right_bottom_info);
    }

    @Override
    public void bind(TrackableModel model, final int position) {
        // Models that are not ProductBizModel are ignored.
        if (model == null || !(model instanceof ProductBizModel)) {
            return;
        }
        final ProductBizModel product = (ProductBizModel) model;

        ImageLoader.with(context).asLargeImage().asProductImage()
                .load(product.productImg)
                .into(productImage);
        promotionIcon.setIconPromotionList(product.iconPromotions);
        // The mask shows whenever stock is zero or negative.
        maskImage.setVisibility(product.stock > 0 ? View.GONE : View.VISIBLE);

        TextViewBinder.setTextOrHide(titleText, product.title);
        // setTextOrHide controls visibility, then IconTextHelper sets the final title text
        // together with the self icon.
        IconTextHelper.setIconText(titleText, product.title, product.mProductSelfIcon);

        priceText.setPrice(product.price);

        // VIP items show the sized prefix and description with plain anti-aliased paint. Others
        // reset the text size and pass the original price to setStrikePrice.
        if(product.isVip()){
            //vip 价不显示删除线
            SpannableStringBuilder sb = TextFormatUtils.buildSizedText(prefixTextSize, descTextSize, product.mCmsPreFix, product.mCmsDesc);
            originPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            originPriceText.setText(sb);
        } else{
            originPriceText.setTextSize(originPriceTextSize);
            TextFormatUtils.setStrikePrice(originPriceText, product.originPrice);
        }

        TextViewBinder.setTextOrHide(saleTipText, product.saleTip);
        // Order on click: navigate, track eventClick, then notify the listener if one is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, product.target);

                TextFormatUtils.trackEvent(product.eventClick);
                if (clickListener != null) {
                    clickListener.onItemClick(v);
                }
            }
        });
    }

    /**
     * Package-private callback, called after navigation and tracking.
     */
    interface ClickListener {
        void onItemClick(View view);
    }
}
