/*
 * Builds the product-detail image banner. It inflates the banner layout, checks the banner's
 * image, size and time window, scales its height to the screen width and loads the image. A click
 * sends the banner target through the ad click handler. An invalid banner makes createBannerView
 * return null.
 */
package com.valsaro.xdian.pdtdetail.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;

/**
 * help class for banner
 */
public class ImageBannerHelper {

    public static View createBannerView(Context context, ViewGroup parent, ItemDetail.ImageBanner banner) {

        // Inflated without attaching, so the caller decides where the view goes.
        View bannerHolder = LayoutInflater.from(context).inflate(R.layout.pdtdetail_banners, parent, false);
        View result = bannerHolder;
        if (CollectionUtils.isNotEmpty(bannerHolder)) {
            final LinearLayout ll_banner = (LinearLayout) bannerHolder.findViewById(R.id.ll_banner);
            ImageView iv_banner = (ImageView) bannerHolder.findViewById(R.id.iv_banner);
            if (!isBannerValid(banner)) {
                ll_banner.setVisibility(View.GONE);
                // The caller gets null for an invalid banner even though the layout was inflated.
                result = null;
            } else {
                // Keeps the image's aspect ratio at full screen width. For example, a 1080 px
                // screen with a 750×300 banner gives 1080*300/750 = 432 px. Integer division
                // truncates, and isBannerValid has already ruled out a zero width.
                int newHeight = DisplayUtils.getScreenWidth(context) * banner.mHeight / banner.mWidth;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
                ll_banner.setLayoutParams(layoutParams);
                ImageLoader.with(context)
                        .load(banner.mImageUrl)
                        .into(iv_banner);
                ll_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A banner with no target can still be tapped, but the tap does nothing.
                        if (!TextUtils.isEmpty(banner.mTarget)) {
                            Ads ad = new Ads();
                            ad.target = banner.mTarget;
                            AdsClickHandler.onAdClick(ad, context);
                        }
                    }
                });
            }
        }
        return result;
    }

    /**
     * banner是否有效
     */
    public static boolean isBannerValid(ItemDetail.ImageBanner banner) {
        // It needs a non-null banner, an image URL, and positive width and height. The time check
        // passes when begin and end are both 0, meaning no window. Otherwise elapsedSince(begin)
        // must be positive and elapsedSince(end) negative.
        return CollectionUtils.isNotEmpty(banner)
                && !TextUtils.isEmpty(banner.mImageUrl)
                && banner.mWidth > 0
                && banner.mHeight > 0
                && ((banner.mGmtBegin == 0 && banner.mGmtEnd == 0)
                || (TimeUtils.elapsedSince(banner.mGmtBegin) > 0
                && TimeUtils.elapsedSince(banner.mGmtEnd) < 0));
    }
}
