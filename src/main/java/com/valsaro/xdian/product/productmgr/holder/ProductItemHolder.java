/*
 * Binds one product row: image, title, price, commission text, stock, sold count, an optional tip
 * badge, and the action buttons. Button visibility is set first from the item's relation type,
 * then adjusted by the tab title from setTabType, so setTabType must be called before binding.
 * Each holder owns a more-actions popup and on-shelf and off-shelf presenters, all wired to one
 * ProductActions listener. Sharing goes through the presenter supplied by the adapter. Click
 * listeners are reattached on every bind so that they capture the current item.
 */
package com.valsaro.xdian.product.productmgr.holder;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.presenter.OffSaleProductPresenter;
import com.valsaro.xdian.product.productmgr.presenter.OnSaleProductPresenter;
import com.valsaro.xdian.product.productmgr.presenter.ProductActions;
import com.valsaro.xdian.product.productmgr.presenter.ProductShareDialogPresenter;
import com.valsaro.xdian.product.productmgr.model.ProductItem;
import com.valsaro.xdian.product.productmgr.widget.ProductMorePopup;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.PriceFormatter;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

public class ProductItemHolder extends BindableViewHolder {
    private Activity activity;

    private ImageView icon;
    private TextView title;
    private TextView price;
    private TextView cmsLabel;
    private TextView cmsInfo;
    private TextView stock;
    private TextView soldNum;
    private ImageView tipIcon;
    private TextView saleButton;
    private View editButton;
    private View shareButton;
    private View moreButton;

    private ProductMorePopup morePopup;
    private OffSaleProductPresenter offShelfPresenter;
    private OnSaleProductPresenter onShelfPresenter;

    /**
     * May be null; the share click then does nothing.
     */
    private ProductShareDialogPresenter shareCallback;

    /**
     * Localized tab title. If it is null or matches no tab string, the tab-specific button changes
     * are skipped.
     */
    private String tabType;

    @Override
    protected boolean checkAccepts(Object o) {
        // A null item returns false and leaves the views untouched. An object that is not a
        // ProductItem throws ClassCastException.
        return bindItem((ProductItem) o);
    }

    public ProductItemHolder(Activity activity, View view, ProductActions listener, ProductShareDialogPresenter shareListener) {
        super(view);
        this.activity = activity;
        this.shareCallback = shareListener;

        findViews(listener);
    }

    private void findViews(ProductActions listener) {
        icon = (ImageView) itemView.findViewById(R.id.product_manager_icon);
        title = (TextView) itemView.findViewById(R.id.product_manager_title);
        price = (TextView) itemView.findViewById(R.id.product_manager_price);
        cmsLabel = (TextView) itemView.findViewById(R.id.product_cms_info_label);
        cmsInfo = (TextView) itemView.findViewById(R.id.tv_cms_info);
        stock = (TextView) itemView.findViewById(R.id.product_manager_stock);
        soldNum = (TextView) itemView.findViewById(R.id.product_manager_sold_num);
        tipIcon = (ImageView) itemView.findViewById(R.id.product_tip_icon);
        saleButton = (TextView) itemView.findViewById(R.id.sale);
        editButton = itemView.findViewById(R.id.edit);
        shareButton = itemView.findViewById(R.id.share);
        moreButton = itemView.findViewById(R.id.more);

        // Built once per holder and reused across recycled items; setItem on each bind points the
        // popup at the current product.
        morePopup = new ProductMorePopup(activity, listener);
        offShelfPresenter = new OffSaleProductPresenter(listener);
        onShelfPresenter = new OnSaleProductPresenter(listener);
    }

    protected boolean bindItem(final ProductItem item) {
        if (item == null) return false;

        bindData(item);

        return true;
    }

    private void bindData(final ProductItem item) {
        // Relation type 0 shows edit, sale and share, and 1 hides them. Any other value keeps
        // whatever visibility the recycled row had from its previous item.
        if (item.mRelationType == 0) {
            editButton.setVisibility(View.VISIBLE);
            saleButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (item.mRelationType == 1) {
            editButton.setVisibility(View.GONE);
            saleButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        // The tab check runs after the relation check and can override it. On the on-sale tab,
        // share becomes visible even for relation type 1, while the sale button keeps its
        // relation-based visibility.
        if (activity.getString(R.string.product_manager_on_sale).equals(tabType)) {
            saleButton.setText("下架");

            saleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Off-shelf request with both identifiers of the item captured at bind time.
                    offShelfPresenter.offSale(item.mProductId, item.mIId);
                }
            });

            shareButton.setVisibility(View.VISIBLE);
        } else if (activity.getString(R.string.product_manager_off_sale).equals(tabType)) {
            saleButton.setText("上架");

            saleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShelfPresenter.onSale(item.mProductId, item.mIId);
                }
            });

            shareButton.setVisibility(View.GONE);
        } else if (activity.getString(R.string.product_manager_sale_empty).equals(tabType)) {
            saleButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        ImageLoader.with(activity).load(item.mImg).into(icon);

        // The badge appears only when there is a tip object with a non-empty image; otherwise it
        // is hidden, so a recycled row never keeps an old badge.
        if (item.mItemTipIcon != null && !TextUtils.isEmpty(item.mItemTipIcon.img)) {
            // The 14dp height is converted to pixels, and the width below is scaled from it.
            int tipSize = DisplayUtils.dip2px(14f);
            // Keeps the tip icon's aspect ratio at a fixed 14dp height; for example, a 40x20 icon
            // gives a width of 28dp. Integer math; a height of 0 falls back to a square icon.
            tipIcon.getLayoutParams().width = item.mItemTipIcon.height > 0
                    ? tipSize * item.mItemTipIcon.width / item.mItemTipIcon.height : tipSize;
            ImageLoader.with(activity).load(item.mItemTipIcon.img).into(tipIcon);
            tipIcon.setVisibility(View.VISIBLE);
        } else {
            tipIcon.setVisibility(View.GONE);
        }

        title.setText(item.mTitle);
        price.setText(PriceFormatter.formatPrice(item.mPrice));

        TextViewUtils.setTextOrHide(cmsLabel, item.mCmsPrefix);
        TextViewUtils.setTextOrHide(cmsInfo, PriceUtils.appendPrice("¥", item.mCmsPrice));

        // Only a stock of exactly 0 gets the warning text in the main color. Every other value,
        // negative ones included, is shown as a count in grey.
        if (item.mStock == 0) {
            stock.setText("库存不足");
            stock.setTextColor(ContextCompat.getColor(activity, R.color.xsdk_main_color));
        } else {
            stock.setText(activity.getString(R.string.product_manager_stock, String.valueOf(item.mStock)));
            stock.setTextColor(ContextCompat.getColor(activity, R.color.text_main_99));
        }

        // The sold-count line is shown only for a non-empty string and hidden otherwise, so
        // recycled rows are reset.
        if (!TextUtils.isEmpty(item.mSoldNum)) {
            soldNum.setText(activity.getString(R.string.product_manager_sold_num, item.mSoldNum));
            soldNum.setVisibility(View.VISIBLE);
        } else {
            soldNum.setVisibility(View.GONE);
        }

        morePopup.setItem(item);
        // A tap toggles the popup: it opens when hidden and closes when already shown.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup(moreButton);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareCallback != null) {
                    ShareParams shareParams = new ShareParams();
                    shareParams.itemId = item.mIId;
                    shareParams.quantity = item.mPrice;
                    // quantity is filled with mPrice. A positive commission price is boxed into
                    // cashbackAmount, while zero or a negative value becomes null, so no cashback
                    // is sent.
                    shareParams.cashbackAmount = item.mCmsPrice > 0 ? Integer.valueOf(item.mCmsPrice) : null;

                    shareCallback.show(shareParams);
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish route with this product's id in the query.
                AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/product/publish?product_id=" + item.mProductId, activity);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row opens the item's own target through AdRouter.
                AdRouter.openTarget(item.mTarget, activity);
            }
        });

        // These tags label the row and its buttons for ViewBindHelper's automation, so changing
        // the strings changes how those views are identified.
        ViewBindHelper.setViewTag(itemView, "商品区域");
        ViewBindHelper.setViewTag(saleButton, "商品操作项下架");
        ViewBindHelper.setViewTag(editButton, "商品操作项编辑");
        ViewBindHelper.setViewTag(shareButton, "商品操作项分享");
    }

    // Toggles the popup, placing it to the left of the anchor and vertically centered on it.
    private void showMorePopup(View view) {
        if (!morePopup.isShowing()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            View contentView = morePopup.getContentView();
            // Measures with unspecified specs (0, 0) to get the popup's natural size before it is
            // shown.
            contentView.measure(0, 0);
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();

            // For example, an anchor at (600, 400) with a height of 80 and a popup of 300x120
            // gives x = 600 - 300 = 300 and y = 400 + 40 - 60 = 380.
            morePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - width, location[1] + view.getHeight() / 2 - height / 2);
        } else {
            morePopup.dismiss();
        }
    }

    /**
     * Must be set before accepts on each bind, because bindData chooses the sale and share
     * behavior from it.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

}
