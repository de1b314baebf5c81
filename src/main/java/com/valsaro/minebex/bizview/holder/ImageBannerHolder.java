/*
 * Shows one full-width banner image whose height follows the model's aspect ratio, and opens the
 * banner's target on tap. bind resizes the view, loads the image, and sets a click listener that
 * wraps the target in a new Ads object for AdsClickHandler.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

public class ImageBannerHolder extends BizItemHolder {
    private Context context;
    private ImageView imageView;

    public static ImageBannerHolder create(Context context, ViewGroup parent) {
        return create(context, parent, null);
    }

    public static ImageBannerHolder create(Context context, ViewGroup parent, ActionListener listener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_image_banner_holder_view, parent, false);
        return new ImageBannerHolder(context, rootView, listener);
    }


    public ImageBannerHolder(Context context, View itemView, ActionListener listener) {
        super(itemView);
        this.context = context;
        imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void bind(TrackableModel model, int position) {
        if (model == null || !(model instanceof BizModel) || ((BizModel) model).imageBannerModel == null) {
            return;
        }

        final ImageBannerModel bannerModel = ((BizModel) model).imageBannerModel;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Width is the screen width, and computeHeight scales the model height by the same factor.
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        layoutParams.height = computeHeight(bannerModel.mWidth, bannerModel.mHeight);

        imageView.setLayoutParams(layoutParams);

        ImageLoader.with(context).load(bannerModel.mImg)
                .into(imageView);

        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the current banner's target.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ads ads = new Ads();
                ads.target = bannerModel.mTarget;
                AdsClickHandler.onAdClick(ads, context);
            }
        });
    }

    /**
     * Divides the height by width/screenWidth: a 750×300 banner on a 1080-pixel screen gives a
     * scale of about 0.694 and a height of about 432, truncated to an int.
     */
    private int computeHeight(int width, int height) {
        float scale = (float) width / (float) DisplayUtils.getScreenWidth(context);
        return (int) ((float) height / scale);
    }
}
