/*
 * Runs the product page's top gallery: createView inflates a square pager with indicators and a
 * jump button and observes the item detail to refill them, while one VideoModule plays either
 * inline in the gallery's wrapper or inside the ImageLoopViewer, moved between them by
 * startVideoPlayback and stopVideo. Both the pager and the viewer send page changes to that
 * module. createView must run before initVideo, which needs the pager and wrapper, and initVideo
 * before any video method, since they all use the module and viewer it creates.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.xdian.pdtdetail.GalleryPagerAdapter;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.video.ImageLoopViewer;
import com.valsaro.xdian.pdtdetail.video.VideoModule;
import com.valsaro.xdian.pdtdetail.widgets.EmptyPageListener;
import com.valsaro.xdian.pdtdetail.widgets.PermissionResultDispatcher;
import com.valsaro.xdian.pdtdetail.widgets.SaleNoticePopup;
import com.valsaro.xdian.pdtdetail.widgets.SaleTagController;
import com.valsaro.xdian.pdtdetail.widgets.VideoConfig;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;
import com.viewpagerindicator.IconPageIndicator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 画廊相关
 */
public class GalleryPresenter extends AutumnCellPresenter implements GalleryPagerAdapter.OnItemClickListener, ImageLoopViewer.ImageLoopListener {

    private PermissionResultDispatcher playbackManager;

    private ViewPager viewPager;
    private FrameLayout videoWrapper;
    private GalleryListener galleryListener;
    private ImageLoopViewer videoController;
    private VideoModule videoModule;

    /**
     * Forwarded to the video module on resume and on scroll; set from outside through
     * setVideoMode.
     */
    private boolean inVideoMode = false;


    private SaleTagController lowStockHelper;


    public void setVideoMode(boolean videoMode) {
        this.inVideoMode = videoMode;
    }

    public void setCurrentItem(int i, boolean smoothScroll) {
        viewPager.setCurrentItem(i, smoothScroll);
    }

    public static interface GalleryListener {

    }

    public GalleryPresenter(PdtDetailActivity activity, DetailViewModel config, SaleTagController lowStockHelper, PermissionResultDispatcher playbackManager) {
        super(activity, config);
        this.lowStockHelper = lowStockHelper;
        this.playbackManager = playbackManager;
    }

    /**
     * Closes the viewer: the sale notice popup comes back and the video module returns to the
     * inline wrapper, the reverse of startVideoPlayback.
     */
    public void stopVideo() {
        SaleNoticePopup.getInstance().show();
        videoController.hide();
        videoModule.attachTo(videoWrapper);
    }

    public void showVideo(String videoUrl) {
        videoModule.loadCover(videoUrl);
    }

    public void attachContext(Context context) {
        videoModule.registerNetworkReceiver(context);
    }

    /**
     * Gallery page click: on the first page of an item with video the video URL is handed to the
     * inline module; any other page opens the viewer.
     */
    @Override
    public void onItemClick(int pos, List<String> picUrls) {
        // 视频
        if (pos == 0 && hasVideo()) {
            videoModule.setVideoUrl(config.itemDetail.getValue().mCarouselArea.videoUrl);
        } else {
            // 图片图文轮播
            startVideoPlayback();
        }
    }

    /**
     * Tap inside the viewer: the video page starts the video there and other pages close the
     * viewer; either way the gallery pager jumps without animation to the tapped page so both show
     * the same item.
     */
    @Override
    public void onPageTapped(int pos) {
        if (pos == 0 && hasVideo()) {
            videoModule.setVideoUrl(config.itemDetail.getValue().mCarouselArea.videoUrl);
        } else {
            stopVideo();
        }
        setCurrentItem(pos, false);
    }

    /**
     * Closing the viewer from its back control also moves the gallery to the viewer's page.
     */
    @Override
    public void onBackClicked(int pos) {
        stopVideo();
        setCurrentItem(pos, false);
    }

    @Override
    public void onPause() {
        videoModule.pausePlayback();
    }

    @Override
    public void onResume() {
        videoModule.resumePlayback(inVideoMode);
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        videoModule.setVisibleState(inVideoMode);
    }

    /**
     * Given to VideoModule; toggles between the inline gallery and the viewer.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!videoController.isShowing()) {
                startVideoPlayback();
            } else {
                stopVideo();
            }
        }
    };

    /**
     * The module starts inline in videoWrapper and is registered with both the gallery pager and
     * the viewer, so it is told of page changes in either.
     */
    public void initVideo(String cover, Autumn autumn) {
        videoModule = new VideoModule(activity, clickListener, cover);
        videoModule.attachTo(videoWrapper);
        viewPager.addOnPageChangeListener(videoModule);
        videoController = new ImageLoopViewer(activity, this, autumn, cover);
        videoController.addPageListener(videoModule);

        playbackManager.addListener(videoController);
        playbackManager.addListener(videoModule.getPlayHelper());
    }

    /**
     * The popup is hidden and the module is moved into the viewer before the viewer opens at the
     * module's current page with the large image URLs.
     */
    private void startVideoPlayback() {
        SaleNoticePopup.getInstance().hide();
        videoModule.attachTo(videoController.getVideoWrapper());
        videoController.show(((GalleryPagerAdapter) viewPager.getAdapter()).getLargeImageUrls(), videoModule.getCurrentPage(), hasVideo());
    }

    /**
     * False while no item detail has loaded; otherwise the carousel needs a usable video URL and
     * the remote video config must not hide video.
     */
    public boolean hasVideo() {
        if (config.itemDetail.getValue() == null) {
            return false;
        }
        return config.itemDetail.getValue().mCarouselArea.isVideoUrlAvailable() && !RemoteConfig.getInstance().getService(VideoConfig.class).getHideVideo();
    }


    /**
     * Each step is null-guarded because destroy may come before createView or initVideo; the
     * module is unhooked from both page sources after release.
     */
    @Override
    public void onDestroy() {
        if (videoModule != null) {
            videoModule.release();
        }
        if (videoController != null) {
            videoController.removePageListener(videoModule);
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(videoModule);
        }
    }

    /**
     * Returns true when the viewer was open and has been closed, with the gallery smoothly
     * scrolled to the viewer's page; false leaves everything as is.
     */
    public boolean closeVideoIfOpen() {
        if (videoController.isShowing()) {
            stopVideo();
            selectPage(videoModule.getCurrentPage());
            return true;
        }
        return false;
    }

    public void selectPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page, true);
        }
    }

    /**
     * Views are handed to the low-stock helper first; the page parts are then set up once and
     * refreshed by the item detail observer.
     */
    public View createView(ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_adimages_gallery, container, false);


        lowStockHelper.addViews(view.findViewById(R.id.ll_low_stock_info), view.findViewById(R.id.iv_arrows));
        lowStockHelper.setTitleView(((TextView) view.findViewById(R.id.tv_low_stock)));
        lowStockHelper.setSubtitleView(((TextView) view.findViewById(R.id.tv_guidance_register)));

        final ParallaxViewPager viewPager = (ParallaxViewPager) view.findViewById(R.id.product_detail_viewpager);
        final GalleryPagerAdapter adapter = new GalleryPagerAdapter(activity);
        adapter.setOnItemClickListener(this);
        this.viewPager = viewPager;
        final IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
        //设置首页高度
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        // Pager height equals screen width, making the gallery square; on a 1080 px wide screen
        // the pager, its parallax height, its max height and the video wrapper are all 1080 px.
        viewPager.getLayoutParams().height = screenWidth;
        //背景视差高度设置 use screenWidth as suggestedHeight
        viewPager.setSuggestedHeight(screenWidth);
        //最大滑动高度
        viewPager.setMaxHeight(screenWidth);

        videoWrapper = (FrameLayout) view.findViewById(R.id.pdt_video_wrapper);
        videoWrapper.getLayoutParams().height = screenWidth;

        galleryListener = new GalleryListener() {
        };
        viewPager.setAdapter(adapter);

        indicator.setOnPageChangeListener(new EmptyPageListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.notifyDataSetChanged();
            }
        });

        final TextView indexText = (TextView) view.findViewById(R.id.tuwen_index);
        final ViewPager.OnPageChangeListener pageListener = new EmptyPageListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 2 of 8 pages shows "3/8".
                indexText.setText(String.format("%d/%d", (position + 1), viewPager.getAdapter().getCount()));
            }
        };

        final TextView jump = (TextView) DisplayUtils.findView(view, R.id.tuwen_jump_btn);
        jump.setVisibility(View.GONE);
        //兼容圆角背景android4.0+的情况防止压扁
        jump.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean laidOut = false;

            @Override
            public void onGlobalLayout() {
                if (!laidOut) {
                    laidOut = true;
                    int diameter = Math.max(jump.getWidth(), jump.getHeight());
                    jump.setWidth(diameter);
                    jump.setHeight(diameter);
                    jump.requestLayout();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        jump.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        jump.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        final IconPromotionView iconPromotionView = (IconPromotionView) view.findViewById(R.id.product_detail_icon_promotion_view);

        // Runs on every item detail change, so images, indicator choice, promotion icons and the
        // jump action are rebuilt each time, while the initial page selection happens once.
        config.addObserver(config.itemDetail, new Observer() {
            boolean initialized = false;

            @Override
            public void update(Observable observable, Object data) {
                ItemDetail mItemDetail = config.itemDetail.getValue();
                if (mItemDetail != null) {
                    adapter.setImages(mItemDetail.mCarouselArea.galleryImgs, hasVideo());
                    adapter.notifyDataSetChanged();
                    int pageCount = mItemDetail.mCarouselArea.galleryImgs.size();
                    // One page or none needs no indicator; 6 or more use the text counter, primed
                    // with page 0 so it reads "1/total" at once; 2 to 5 use the icon indicator.
                    if (pageCount <= 1) {
                        indicator.setVisibility(View.GONE);
                        indexText.setVisibility(View.GONE);
                    } else if (pageCount >= 6) {
                        indicator.setVisibility(View.GONE);
                        indexText.setVisibility(View.VISIBLE);
                        viewPager.setOnPageChangeListener(pageListener);
                        pageListener.onPageSelected(0);
                    } else {
                        indicator.setVisibility(View.VISIBLE);
                        indexText.setVisibility(View.GONE);
                        indicator.setViewPager(viewPager);
                    }

                    iconPromotionView.setIconPromotionList(mItemDetail.mCarouselArea.iconPromotions);

                    jump.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //视频内不让跳转
                            if (videoModule.getCurrentPage() != 0 || !hasVideo()) {
                                activity.trackEvent("图片区域_图文详情_点击", "title", "图文详情");
                                activity.getScroller().scrollToDetail();
                            }
                        }
                    });

                    // Only on the first loaded detail: a nonzero sid selects the page whose
                    // thumbnail vid matches, e.g. a match at index 2 selects page 2; no match
                    // leaves the pager as is.
                    if (!initialized) {
                        if (config.sid != 0) {
                            List<ItemDetail.Thumbnail> thumbs = mItemDetail.getThumbnails();
                            for (int i = 0; i < thumbs.size(); i++) {
                                ItemDetail.Thumbnail thumb = thumbs.get(i);
                                if (config.sid == thumb.vid) {
                                    selectPage(i);
                                    break;
                                }
                            }
                        }
                        initialized = true;
                    }

                    SKU mSku = config.sku.getValue();
                    if (mSku == null) {
                    }
                }
            }
        });

        return view;
    }

}
