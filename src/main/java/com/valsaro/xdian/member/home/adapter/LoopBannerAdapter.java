/*
 * Pager adapter for a looping image banner. With two or more items it reports Integer.MAX_VALUE
 * pages and maps each page to an item by its position modulo the item count, so swiping never
 * reaches an end. Each page inflates an image, loads GIF URLs through Glide and other images
 * through ImageLoader with a placeholder, and opens the item's target on click.
 * notifyDataSetChanged and getItemPosition work together so that pages already built are recreated
 * with the new items.
 */
package com.valsaro.xdian.member.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.home.model.MineSection;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.ImageResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中轮播ViewPager Adapter
 */
public class LoopBannerAdapter extends PagerAdapter {

    protected Context context;
    protected List<MineSection.LoopBannerItem> items;
    private int pendingRefreshCount = 0;

    public LoopBannerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list; the caller must call
     * notifyDataSetChanged for the pager to show them.
     */
    public void setItems(List<MineSection.LoopBannerItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        // No items gives no pages, and a single item gives one page with no looping.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (items != null && items.size() == 1)
            return 1;
        // The large count lets the pager scroll nearly endlessly; instantiateItem folds each
        // position back onto the real items.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // While the counter is positive, each page the pager asks about is reported as gone and so
        // is rebuilt; after that, the default answer applies.
        if (pendingRefreshCount > 0) {
            --pendingRefreshCount;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set to the page count, which is at least the number of pages the pager
        // holds, so each held page gets rebuilt once.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_viewpager_item_loop_banner, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item);
        // Folds the virtual position onto the list; for example, with 3 items page 1000 gives 1000
        // % 3 = 1, the second item. getCount returns 0 for an empty list, so this is not reached
        // with zero items.
        position = position % items.size();
        final MineSection.LoopBannerItem item = items.get(position);
        // Chooses by URL suffix: only URLs ending in .gif go to Glide with centerInside and
        // immediate priority.
        if (!TextUtils.isEmpty(item.img) && item.img.endsWith(".gif")) {
            RequestOptions options = new RequestOptions()
                    .priority(Priority.IMMEDIATE)
                    .centerInside();
            Glide.with(context)
                    .load(item.img)
                    .apply(options)
                    .into(imageView);
        } else {
            ImageLoader.with(context).load(item.img).placeholder(ImageResources.loadingBannerRes).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the item captured for this page, so each page opens its own
                // target.
                AdRouter.openTarget(item.target, context);
            }
        });

        // The same view is added and returned as the page key, which matches the identity check in
        // isViewFromObject and the removal in destroyItem.
        container.addView(view);
        return view;
    }
}
