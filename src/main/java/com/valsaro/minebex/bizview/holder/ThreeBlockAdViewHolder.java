/*
 * Shows three ad images side by side from BizModel.threeBlockAds, or hides the container when the
 * model or its ads are missing. bind sizes each image from the screen width, loads the ad image
 * and sets a click that passes that ad to AdsClickHandler. The three image views are collected in
 * the constructor in left-to-right order, and that order matches ad indexes 0 to 2.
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
import com.valsaro.minebex.utils.ads.AdsClickHandler;

import java.util.ArrayList;
import java.util.List;

public class ThreeBlockAdViewHolder extends BizItemHolder {
    private final Context context;
    private LinearLayout container;
    /**
     * Index i holds the view for ad i.
     */
    private List<ImageView> threeBlockImages = new ArrayList<>();

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        return createViewHolder(context, parent, null);
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, ActionListener listener) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.biz_three_block_ad_holder_view, parent, false);

        return new ThreeBlockAdViewHolder(context, itemView, listener);
    }

    /**
     * The action listener is accepted but not stored.
     */
    public ThreeBlockAdViewHolder(Context context, View itemView, ActionListener actionListener) {
        super(itemView);

        this.context = context;
        container = (LinearLayout) itemView.findViewById(R.id.biz_three_block_container);
        threeBlockImages.add((ImageView) itemView.findViewById(R.id.biz_three_block_iv_one));
        threeBlockImages.add((ImageView) itemView.findViewById(R.id.biz_three_block_iv_two));
        threeBlockImages.add((ImageView) itemView.findViewById(R.id.biz_three_block_iv_three));
    }

    @Override
    public void bind(TrackableModel data, int position) {
        if (data == null || !(data instanceof BizModel)) {
            container.setVisibility(View.GONE);
        } else {
            List<Ads> adses = ((BizModel) data).threeBlockAds;
            // Fewer than three ads hides the whole block, and any ads after the third are ignored.
            if (adses == null || adses.size() < 3) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    final Ads ad = adses.get(i);

                    // Width and height follow a 222 by 256 ratio on a 750-wide base. On a 1080px
                    // screen, for example, the width is 1080 * 222 / 750 = 319.68, giving 319, and
                    // the height is 1080 * 256 / 750 = 368.64, giving 368.
                    ViewGroup.LayoutParams lp =  threeBlockImages.get(i).getLayoutParams();
                    lp.height =(int)( DisplayUtils.getScreenWidth(context) * 256 / 750f);
                    lp.width = (int)( DisplayUtils.getScreenWidth(context) * 222 / 750f);
                    threeBlockImages.get(i).setLayoutParams(lp);
                    ImageLoader.with(context).load(ad.img).asLargeImage()
                            .into(threeBlockImages.get(i));
                    // Each listener captures its own final ad, so a tap opens the ad in its own
                    // slot.
                    threeBlockImages.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdsClickHandler.onAdClick(ad, context);
                        }
                    });
                }
            }
        }
    }
}
