/*
 * Runs an auto-rotating banner carousel in a home-list row. For two or more ads, LoopPagerAdapter
 * reports Integer.MAX_VALUE pages and maps each page position onto an ad by modulo, so paging
 * forward appears endless. A Handler task advances the pager every 3000 ms and reposts itself.
 * Each page change resets that timer and forwards the ad index to the PageSelectListeners,
 * initially just the LoopIndicator. bind loads the model's ads, sets up the indicator, forces the
 * pages to rebuild and schedules scrolling; stopAutoScroll cancels the pending task.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.model.LoopModel;
import com.valsaro.xdian.home.view.LoopIndicator;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.ImageResources;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

import java.util.ArrayList;
import java.util.List;

public class LoopHolder extends BaseProductHolder<LoopModel> {

    LoopPagerAdapter adapter;

    @BindView(R.id.viewpage)
    ViewPager mViewPager;
    @BindView(R.id.fl_loop_root)
    View mViewRoot;

    @BindView(R.id.loop_indicator)
    LoopIndicator mLoopIndicator;

    /**
     * Both flags are private and only set here, so scrollTask and onPageSelected see them as true.
     */
    private boolean autoPlayEnabled = true;
    private boolean canScroll = true;

    private Handler handler;

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page. For example, current item 7 becomes 8, which with 3 ads shows ad
            // 8 % 3 = 2.
            if (autoPlayEnabled && canScroll) {
                int n = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(n);
            }
            try {
                // Removing before posting leaves one pending copy of the task, even when bind has
                // posted another.
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // 重置handler task
            handler.removeCallbacks(scrollTask);
            // Manual swipes and auto-advances both reschedule, so the next auto-advance comes 3000
            // ms after the latest page change.
            handler.postDelayed(scrollTask, 3000);
            try {
                if (!autoPlayEnabled || !canScroll) {
                    return;
                }

                int currentItem = position;
                // Converts the pager position to an ad index: position 10 with 4 ads gives 2. With
                // no ads the modulo throws ArithmeticException, which the catch below absorbs.
                currentItem = currentItem % adapter.getAdCount();
                dispatchPageSelected(currentItem);

                Ads ad = adapter.getAds().get(currentItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    List<PageSelectListener> pageListeners;

    public LoopHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);

        adapter = new LoopPagerAdapter(context);
        this.mViewPager.setAdapter(adapter);
        this.mViewPager.addOnPageChangeListener(pageChangeListener);

        handler = new Handler();

        pageListeners = new ArrayList<>();
        // The indicator starts as the only listener told about page changes.
        pageListeners.add(mLoopIndicator);
    }


    public static LoopHolder create(Context context, ViewGroup parent) {
        return new LoopHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_loopmodule, parent, false));
    }

    @Override
    public void bind(LoopModel loop, int position) {
        adapter.setAds(loop.mList);
        // With a single ad the indicator is hidden and pageListeners becomes null, after which
        // dispatchPageSelected does nothing.
        if(loop.mList.size()==1){
            //只有一个不显示指示器
            mLoopIndicator.setVisibility(View.GONE);
            pageListeners = null;
        }else{
            mLoopIndicator.setVisibility(View.VISIBLE);
            // Syncs the indicator to the current page. For example, pager item 5 with 3 ads marks
            // indicator 2.
            int currentItem = mViewPager.getCurrentItem();
            mLoopIndicator.setData(loop.mList.size());
            if (adapter.getAdCount() > 0) {
                dispatchPageSelected(currentItem % adapter.getAdCount());
            }
        }
        // The adapter's override marks existing pages stale, so they are rebuilt with the new ads.
        adapter.notifyDataSetChanged();
        // If bind posts again while a task is pending, the first run's removeCallbacks drops the
        // extra copy.
        handler.postDelayed(scrollTask, 3000);
    }

    private void dispatchPageSelected(int position) {
        // A null or empty listener list makes this a no-op.
        if (pageListeners != null && pageListeners.size() != 0) {
            for (PageSelectListener listener : pageListeners) {
                listener.onPageChanged(position);
            }
        }
    }



    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    public interface PageSelectListener {
        void onPageChanged(int position);
    }

    private static class LoopPagerAdapter extends PagerAdapter {

        /**
         * Number of upcoming getItemPosition calls that should report POSITION_NONE after a data
         * change.
         */
        private int pendingRefreshCount = 0;

        /**
         * 显示的广告数据
         */
        protected List<Ads> ads;

        /**
         * 此控件所在的页面或者fragment的上下文
         */
        protected Context context;

        public LoopPagerAdapter(Context context) {
            this.context = context;
            this.ads = new ArrayList<Ads>();
        }

        public void setAds(List<Ads> data) {
            this.ads.clear();
            this.ads.addAll(data);
        }

        public List<Ads> getAds() {
            return this.ads;
        }

        public int getAdCount() {
            return this.ads.size();
        }

        @Override
        public int getCount() {
            if (ads == null || ads.isEmpty()) {
                return 0;
            } else if (ads.size() == 1) {
                return 1;
            } else {
                // Two or more ads give a practically endless count that modulo maps back onto the
                // ads; one ad gives a single page with no looping.
                return Integer.MAX_VALUE;
            }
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
            // While the counter is positive, pages report POSITION_NONE, so ViewPager destroys and
            // re-instantiates them with the current ads. Afterwards the default answer applies.
            // With two or more ads the counter starts at Integer.MAX_VALUE, so every existing page
            // is rebuilt.
            if (pendingRefreshCount > 0) {
                --pendingRefreshCount;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before super so the getItemPosition calls made during super's pass already see
            // the count.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = LayoutInflater.from(this.context).inflate(R.layout.home_loopmodule_loop_item, container, false);
            ImageView ivFake = (ImageView) view.findViewById(R.id.ms_home_loop_item_iv_fake);
            ImageView iv = (ImageView) view.findViewById(R.id.ms_home_loop_item_iv);
            // Maps the page to an ad, for example page 11 with 4 ads gives ad 3. This pos is also
            // the "position" recorded in the click extras.
            final int pos = position % this.ads.size();
            final Ads ad = this.ads.get(pos);
            // For a .gif img, ivFake shows mBgImg with the banner placeholder. When img differs
            // from mBgImg, Glide loads img into iv at immediate priority, centered inside. Each
            // image view reports its own image URL on click.
            if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
                ImageLoader.with(context).load(ad.mBgImg)
                        .placeholder(ImageResources.loadingBannerRes)
                        .into(ivFake);
                ivFake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras are written just before opening, so they carry the clicked
                        // page's index and image.
                        ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                        ad.putExtraAnalyseInfo("position", pos);
                        ad.putExtraAnalyseInfo("img", ad.mBgImg);
                        AdRouter.openAd(ad, context);
                    }
                });
                if (!TextUtils.equals(ad.mBgImg, ad.img)) { // 加载gif和高清图
                    RequestOptions requestOptions = new RequestOptions().priority(Priority.IMMEDIATE).centerInside();
                    Glide.with(context).load(ad.img).apply(requestOptions).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                            ad.putExtraAnalyseInfo("position", pos);
                            ad.putExtraAnalyseInfo("img", ad.img);
                            AdRouter.openAd(ad, context);
                        }
                    });
                }
            } else {
                ImageLoader.with(context).load(ad.img)
                        .placeholder(ImageResources.loadingBannerRes)
                        .into(iv);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                        ad.putExtraAnalyseInfo("position", pos);
                        ad.putExtraAnalyseInfo("img", ad.img);
                        AdRouter.openAd(ad, context);
                    }
                });
            }

            // The view itself is the page key: isViewFromObject compares by identity and
            // destroyItem removes it.
            container.addView(view);
            return view;
        }
    }

}
