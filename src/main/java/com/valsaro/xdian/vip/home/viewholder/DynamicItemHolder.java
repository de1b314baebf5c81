/*
 * Binds one VipDynamicDataItem into a feed row: show time, description, the member avatar with
 * loading and error images, and an optional product block. Avatar and product each open their own
 * target through AdRouter on click and carry a fixed view tag plus getNeZha() data for
 * ViewBindHelper. All views are looked up once in the constructor and reused on every bind.
 */
package com.valsaro.xdian.vip.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipDynamicDataItem;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.ImageResources;

public class DynamicItemHolder extends BaseItemHolder<VipDynamicDataItem> {

    private Context context;

    private TextView showTimeText;
    private ImageView avatarView;
    private TextView descText;
    private ViewGroup itemContainer;
    private ImageView itemIcon;
    private TextView itemTitle;

    public DynamicItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        showTimeText = (TextView) itemView.findViewById(R.id.vip_dynamic_show_time);
        avatarView = (ImageView) itemView.findViewById(R.id.vip_dynamic_content_avatar);
        descText = (TextView) itemView.findViewById(R.id.vip_dynamic_content_desc);
        itemContainer = (ViewGroup) itemView.findViewById(R.id.vip_dynamic_content_item_container);
        itemIcon = (ImageView) itemView.findViewById(R.id.vip_dynamic_content_item_icon);
        itemTitle = (TextView) itemView.findViewById(R.id.vip_dynamic_content_item_title);
    }

    @Override
    protected boolean bindData(final VipDynamicDataItem item, int position) {
        // Same null guard as bindIfNotNull, so direct calls are covered too.
        if (item == null) {
            return false;
        }

        bindItemDetails(item);
        return true;
    }

    private void bindItemDetails(final VipDynamicDataItem item) {
        if (item.mVipDynamicItemDetail != null) {
            // Visibility is set on both branches because rows are recycled; without the GONE
            // branch an item lacking mVipDynamicItemDetail would still show the previous item's
            // product.
            itemContainer.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mVipDynamicItemDetail.mImg).into(itemIcon);
            itemTitle.setText(item.mVipDynamicItemDetail.mTitle);
            // A fresh listener per bind keeps the click tied to the item now shown.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(item.mVipDynamicItemDetail.mTarget, context);
                }
            });
            ViewBindHelper.setViewTag(itemContainer, "店铺动态商品");
            ViewBindHelper.manualBindNezhaData(itemContainer, item.mVipDynamicItemDetail.getNeZha());
        } else {
            itemContainer.setVisibility(View.GONE);
        }

        // Text fields are reset on every bind, including when the product block is hidden.
        showTimeText.setText(item.mShowTime);
        descText.setText(item.mShowDesc);
        // loadingAvatarRes shows while mMemberAvatarImg loads, and defaultAvatarRes replaces it if
        // loading fails.
        ImageLoader.with(context).load(item.mMemberAvatarImg).placeholder(ImageResources.loadingAvatarRes)
                .error(ImageResources.defaultAvatarRes).into(avatarView);

        // The avatar opens mMemberTarget, separate from the product's mTarget.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(item.mMemberTarget, context);
            }
        });
        ViewBindHelper.setViewTag(avatarView, "店铺动态头像");
        ViewBindHelper.manualBindNezhaData(avatarView, item.getNeZha());
    }

}
