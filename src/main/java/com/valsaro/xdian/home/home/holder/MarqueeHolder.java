/*
 * Binds a home-list marquee row: a MarqueeView flipping LinearLayout items from a
 * MarqueeComplexAdapter, plus a side image. The constructor starts flipping, then sets the adapter
 * and the bottom-in, top-out animations. Each bind pushes the model's wrapped items into that same
 * adapter, loads mImg and makes the whole row open mTarget.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.R2;
import com.valsaro.xdian.home.home.model.MarqueeModel;
import com.valsaro.xdian.home.view.marquee.MarqueeComplexAdapter;
import com.valsaro.xdian.home.view.marquee.MarqueeItem;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.marquee.MarqueeAdapter;
import com.valsaro.xdian.xsdk.view.marquee.MarqueeView;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

public class MarqueeHolder extends BaseProductHolder<MarqueeModel> {

    public static MarqueeHolder create(Context context, ViewGroup parent) {
        return new MarqueeHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_marquee, parent, false));
    }

    MarqueeAdapter<LinearLayout, MarqueeItem> adapter;

    @BindView(R2.id.marqueeview)
    MarqueeView<LinearLayout, MarqueeItem> mMarqueeView;
    @BindView(R2.id.iv_img)
    ImageView mIv;

    public MarqueeHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
        adapter = new MarqueeComplexAdapter(context);
        // Flipping is started once per holder, before the adapter is attached; later binds only
        // change the data.
        mMarqueeView.startFlipping();
        mMarqueeView.setMarqueeFactory(adapter);
        mMarqueeView.setFlipAnimations(R.anim.in_bottom, R.anim.out_top);
    }

    @Override
    public void bind( final MarqueeModel model, int position) {
        Log.i("kmorgan", "MarqueeHolder bindData , ");
        // The adapter is shared across binds, and setData gives it the model's wrapper list.
        adapter.setData(model.getWrapperList());
        ImageLoader.with(context).load(model.mImg)
                .applyMarqueeStyle()
                .into(mIv);
        // The listener is replaced on each bind so a recycled holder opens its current model's
        // target.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(model.mTarget, context);
            }
        });
    }

    public void startMarquee() {
    }

    public void stopMarquee() {
    }

}
