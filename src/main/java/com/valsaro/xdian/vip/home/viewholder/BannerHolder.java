/*
 * Binds one VipBanner into a list row: icon, title and description, a click that opens the
 * banner's target through AdRouter, and a fixed view tag plus the banner's getNeZha() data handed
 * to ViewBindHelper.
 */
package com.valsaro.xdian.vip.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipBanner;
import com.valsaro.xdian.xsdk.util.AdRouter;

public class BannerHolder extends BaseItemHolder<VipBanner> {
    private Context context;
    private ImageView bannerIcon;
    private TextView bannerTitle;
    private TextView bannerDesc;

    public BannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews(itemView);
    }


    @Override
    protected boolean bindData(final VipBanner banner, int position) {
        // Repeats the null check of bindIfNotNull, so a direct call also leaves the row untouched
        // and returns false.
        if (null == banner) {
            return false;
        }
        bindBanner(banner);
        return true;
    }

    private void bindViews(View itemView) {
        bannerIcon = (ImageView) itemView.findViewById(R.id.banner_icon);
        bannerTitle = (TextView) itemView.findViewById(R.id.banner_title);
        bannerDesc = (TextView) itemView.findViewById(R.id.banner_desc);
    }

    private void bindBanner(final VipBanner banner) {
        // The listener is replaced on every bind, so a recycled row opens the banner it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(banner.mTarget, context);
            }
        });
        ImageLoader.with(context).load(banner.mIcon).into(bannerIcon);
        bannerTitle.setText(banner.mTitle);
        bannerDesc.setText(banner.mDesc);

        // Tag and data are set on each bind so they follow the row's current banner.
        ViewBindHelper.setViewTag(itemView, "会员banners");
        ViewBindHelper.manualBindNezhaData(itemView, banner.getNeZha());
    }
}
