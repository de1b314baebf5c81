/*
 * Shows a vertical stack of hotspot ad images, one for each ad in the bound BizModel, each
 * stretched to full screen width. bind clears the container. Then, for every ad with a nonzero
 * size, it scales the height to keep the aspect ratio, loads the image and attaches the ad data to
 * the image view.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageOptions;
import com.valsaro.minebex.views.AdsImageView;

import java.util.List;

public class HotspotAdHolder extends BizItemHolder {

    private final int width;
    private final Context context;
    private LinearLayout container;

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        return create(context, parent, null);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, ActionListener listener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_hotspot_ad_holder_view, parent, false);
        return new HotspotAdHolder(context, rootView, listener);
    }


    public HotspotAdHolder(Context context, View itemView, ActionListener listener) {
        super(itemView);
        this.context = context;
        // The inflated root itself is the container, so it must be a LinearLayout.
        this.container = (LinearLayout) itemView;
        // Screen width is read once here and reused as the width of every image.
        this.width = DisplayUtils.getScreenWidth(context);
    }

    @Override
    public void bind(TrackableModel model, int position) {
        if (model == null || !(model instanceof BizModel) || ((BizModel) model).hotspotAds == null) {
            return;
        }

        // Removing the old children first stops a recycled holder from stacking images left over
        // from an earlier bind.
        container.removeAllViews();
        final List<Ads> hotspotAds = ((BizModel) model).hotspotAds;
        for (int i = 0; i < hotspotAds.size(); i++) {
            Ads itemModel = hotspotAds.get(i);

            // Ads with a zero dimension are skipped, which also keeps the division below from
            // dividing by zero.
            if (itemModel.height == 0 || itemModel.width == 0) {
                continue;
            }

            // Multiplying before dividing keeps integer precision: a 750×300 ad on a 1080-pixel
            // screen gives 300*1080/750 = 432.
            int realHeight = itemModel.height * width / itemModel.width;

            AdsImageView imageView = new AdsImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, realHeight);

            imageView.setLayoutParams(layoutParams);

            ImageLoader.with(context)
                    .load(itemModel.img)
                    .apply(ImageOptions.DEFAULT)
                    .into(imageView);

            imageView.setData(itemModel);

            container.addView(imageView);
        }
    }
}
