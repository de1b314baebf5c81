/*
 * Renders the banner row of the rule manager screen. The container is found once when constructed,
 * so the activity's content view must already be set, and each bindBanner call rebuilds one
 * clickable item per model entry.
 */
package com.valsaro.xdian.rulemgr.view2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulemgr.activity.RuleManagerActivity;
import com.valsaro.xdian.rulemgr.model.RuleMiddleModel;
import com.valsaro.xdian.xsdk.util.AdRouter;

public class RuleBannerView {

    private RuleManagerActivity activity;
    private ViewGroup bannerLayout;

    public RuleBannerView(RuleManagerActivity activity) {
        this.activity = activity;
        bindViews();
    }

    private void bindViews() {
        bannerLayout = (ViewGroup) activity.findViewById(R.id.rule_banner_layout);
    }

    public void bindBanner(RuleMiddleModel model) {
        // A null item list keeps whatever banners are already shown.
        if (model.mItems == null) {
            return;
        }
        bannerLayout.removeAllViews();
        for (int i = 0; i < model.mItems.size(); i++) {
            final RuleMiddleModel.Item item = model.mItems.get(i);
            // Inflated without attaching so the item gets the container's layout params, then
            // added explicitly below.
            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.rule_manager_banner_item, bannerLayout, false);
            TextView bannerText = (TextView) itemView.findViewById(R.id.banner_text);
            ImageView bannerImg = (ImageView) itemView.findViewById(R.id.banner_img);
            // An empty icon or title leaves the layout's default image or text in place.
            if (!TextUtils.isEmpty(item.mIcon)) {
                ImageLoader.with(activity).load(item.mIcon).into(bannerImg);
            }
            if (!TextUtils.isEmpty(item.mTitle)) {
                bannerText.setText(item.mTitle);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap routes to its own item's target, captured by the final local.
                    AdRouter.openTarget(item.mTarget, activity);
                }
            });
            bannerLayout.addView(itemView);
        }
    }
}
