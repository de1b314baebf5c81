/*
 * Product detail screen. onCreate builds a DetailViewModel from the launch intent and creates the
 * presenter and the per-area modules; if the model is valid it starts a refresh and wires the
 * views, and an invalid model or a failure while wiring shows a toast and closes the screen. Views
 * follow the item through observers registered on detailModel.itemDetail, so the empty view, foot
 * bar, rating entry, popup and second-page tabs all update when a new value arrives. The scroll
 * view has two pages: page 0 holds module views keyed by area name, and the tabbed pager of page 1
 * is built on the first page alignment. Lifecycle changes are passed to CallbackRegistry under the
 * key from getTag, and the EventBus registration made in initCore is undone in onDestroy.
 */
package com.valsaro.xdian.pdtdetail;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.cell.ViewRenderer;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.Analytics;
import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.tab.DrawableBar;
import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;
import com.valsaro.minebex.views.tabstrip.transition.TextColorTransitionListener;
import com.valsaro.minebex.webview.WebPageController;
import com.valsaro.xdian.pdtdetail.agent.ProductAgent;
import com.valsaro.xdian.pdtdetail.footbar.FootBarListener;
import com.valsaro.xdian.pdtdetail.panel.GuaranteePanel;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.rating.RatingFragment;
import com.valsaro.xdian.pdtdetail.module.PageModuleManager;
import com.valsaro.xdian.pdtdetail.module.title.TitleModule;
import com.valsaro.xdian.pdtdetail.presenter.AutumnCellInserter;
import com.valsaro.xdian.pdtdetail.presenter.BannerInserter;
import com.valsaro.xdian.pdtdetail.presenter.CallbackRegistry;
import com.valsaro.xdian.pdtdetail.presenter.FootBarPresenter;
import com.valsaro.xdian.pdtdetail.presenter.GalleryPresenter;
import com.valsaro.xdian.pdtdetail.presenter.PdtDetailPresenter;
import com.valsaro.xdian.pdtdetail.presenter.PdtDetailView;
import com.valsaro.xdian.pdtdetail.presenter.ShareController;
import com.valsaro.xdian.pdtdetail.presenter.StockPresenter;
import com.valsaro.xdian.pdtdetail.presenter.TipListener;
import com.valsaro.xdian.pdtdetail.presenter.TipPresenter;
import com.valsaro.xdian.pdtdetail.promotion.PromotionModule;
import com.valsaro.xdian.pdtdetail.titlebar.DetailTitleBar;
import com.valsaro.xdian.pdtdetail.views.PageScrollView;
import com.valsaro.xdian.pdtdetail.widgets.PermissionResultDispatcher;
import com.valsaro.xdian.pdtdetail.widgets.SaleNoticePopup;
import com.valsaro.xdian.pdtdetail.widgets.SaleTagController;
import com.valsaro.xdian.xsdk.event.ModelEvent;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.share.BxShareInfo;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;

/**
 * 商品详情页
 */
@Router(bundleName = "PdtDetail", value = { "bx/product/detail" })
@PageTrack(pageName = "\u5546\u54c1\u8be6\u60c5\u9875", enable = true)
public class PdtDetailActivity extends BaseActivity implements WebPageController, FootBarListener {
    private Autumn autumnHelper;
    // Guards the one-time analytics flush in onResume; once set it stays true for this instance.
    private boolean resumed = false;
    private EmptyView emptyView;
    // Also returned by getDetailModel; its itemDetail value is what most observers on this screen
    // react to.
    public DetailViewModel detailModel;
    private ViewGroup bottomContainer;

    // action controller
    private DetailTitleBar menuModule;
    private RecommendPopup popupModule;
    private ShareController shareModule;
    private PriceBinder carouselModule;
    private FootBarPresenter bottomModule;
    private ProductAgent buyHelper;
    private PermissionResultDispatcher stateTracker;

    // view controller
    private TitleModule titleModule;
    private PageScrollView scroller;

    private PageModuleManager pageModule;
    // Module root views keyed by area name; bindModules fills the map and detailListener.bindItem
    // passes it to pageModule with the scroller.
    private Map<String, View> moduleViews = new HashMap<>();

    // 属性模块相关
    private SkuSelector skuModule; // 选择规格部分

    // Read from the intent's iid extra in initCore and also passed to the video setup in
    // initPrice.
    @TrackField(name = "item_id")
    private String itemId;

    private PdtDetailPresenter requestController;
    private TipPresenter actionModule;
    private SaleTagController viewTracker;

    // Only fires the model's refreshSignal notification; no analytics call is made here.
    public void trackPageEntry() {
        detailModel.notifyChanged(detailModel.refreshSignal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs first; the exit
        // transition is also cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(null);
        }
        // The keyboard stays hidden on entry, and when it opens the window pans instead of
        // resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.pdt_activity_main);
        // The key is getTag's value, the same one later passed to activateKey, pauseKey,
        // releaseKey and dispatchScroll.
        CallbackRegistry.getInstance().setKey(getTag());
        initCore();
        // DetailViewModel judges validity from the intent; an invalid one ends the screen before
        // any request starts.
        if (!detailModel.isValid()) {
            ToastUtil.showShortToast("\u9519\u8bef\u7684\u53c2\u6570");
            finish();
        } else {
            // The refresh starts before loadData wires the views; results reach them through
            // detailListener and the itemDetail observers.
            requestController.refresh();
            // Debuggable builds let a wiring exception crash so it is visible; other builds catch
            // it, show a toast and close the screen.
            if (DeviceInfoUtils.isDebuggable()) {
                loadData();
            } else {
                try {
                    loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("\u9519\u8bef\u7684\u53c2\u6570");
                    finish();
                }
            }
        }
    }

    // Creation order follows the dependencies: pageModule before detailModel, which takes it;
    // viewTracker and actionModule before the presenter; and initModules before the presenter as
    // well. The launch intent must carry extras, since getExtras is dereferenced directly.
    private void initCore() {
        itemId = getIntent().getExtras().getString("iid");
        autumnHelper = new Autumn.Builder().build(this);
        ViewRenderer vr = new ViewRenderer.Builder(this).setTemplateManager(autumnHelper).build();
        AutumnCellInserter cellInserter = new AutumnCellInserter(vr);
        BannerInserter bannerInserter = new BannerInserter();
        pageModule = new PageModuleManager(this, cellInserter, bannerInserter);
        detailModel = new DetailViewModel(getIntent(), pageModule);
        buyHelper = new ProductAgent();
        stateTracker = new PermissionResultDispatcher();
        viewTracker = new SaleTagController();
        actionModule = new TipPresenter(this, detailModel, pageListener);
        shareModule = new ShareController(this);
        initModules();
        requestController =
                new PdtDetailPresenter(this, detailModel, detailListener, actionModule, viewTracker);
        // Enables the onEventMainThread handlers below; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    // Every module shares detailModel; skuModule is built after carouselModule because it takes
    // that module's SKU observer.
    private void initModules() {
        menuModule = new DetailTitleBar(this, detailModel);
        priceModule = new GalleryPresenter(this, detailModel, viewTracker, stateTracker);
        carouselModule = new PriceBinder(this, detailModel);
        titleModule = new TitleModule(detailModel, this, shareModule);
        agentStockModule = new StockPresenter(this, detailModel);
        promotionModule = new PromotionModule(this, detailModel);
        skuModule = new SkuSelector(this, detailModel, carouselModule.getSkuObserver());
        promiseModule = new GuaranteePanel(this);
        bottomModule = new FootBarPresenter(this, detailModel);
    }

    // Order matters where steps share views: initScroller creates the gallery view before
    // initPrice starts its video, and initBottom binds the foot bar into bottomContainer before
    // initEmpty hides that container until an item arrives.
    private void loadData() {
        refreshMenu();// actionbar
        initFooter();
        initScroller();// 顶部图片 标题 服务 库存等
        initPopup();// 推荐浮层
        initBottom();// 底部按钮
        initPrice();// 商品视频
        initEmpty();
        initRating();
    }

    private void refreshMenu() {
        menuModule.initTitleBar();
    }

    private void initFooter() {

    }

    private void initScroller() {
        scroller = (PageScrollView) findViewById(R.id.content_scroller);
        scroller.setVerticalScrollBarEnabled(false);
        scroller.setOnScrollChangedListener(new PageScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Rect localRect = new Rect();
                scroller.getHitRect(localRect);
                int statusBarHeight =
                        DisplayUtils.getStatusBarHeight(PdtDetailActivity.this);
                // Video mode is on only while the scroll offset is at most one status-bar height;
                // with a status bar of 72, t = 60 keeps it on and t = 80 turns it off.
                priceModule.setVideoMode(t <= statusBarHeight);
                // Scroll offsets are forwarded to the callbacks registered under this activity's
                // key.
                CallbackRegistry.getInstance().dispatchScroll(getTag(), l, t, oldl, oldt);
            }
        });
        scroller.setDefaultTitle(detailModel.title);
        // Page 0 receives the module views, which are then stored by area name.
        bindModules(scroller.getPage0());
        initPageListener();
    }

    private void bindModules(ViewGroup parent) {
        // Each module inflates its view into parent and the result is stored under its area key;
        // the map's contents are what pageModule receives in bindItem.
        moduleViews.put("carousel_area", priceModule.createView(parent));
        moduleViews.put("price_area", carouselModule.createView(parent));
        moduleViews.put("title_area", titleModule.createView(parent));
        moduleViews.put("agent_stock_area", agentStockModule.createView(parent));
        moduleViews.put("promotion_area", promotionModule.createView(parent));
        moduleViews.put("platform_promises_area", promiseModule.inflateView(parent));
        moduleViews.put("sku_area", skuModule.createView(parent));
    }

    private void initPageListener() {
        // Both callbacks set the title bar's selected state the same way: selected only when the
        // loaded item has a top title of type 0, and left untouched while no item is loaded. Only
        // the aligned callback also builds the second page.
        scroller.setPageAlignListener(new PageScrollView.OnPageAlignListener() {
            @Override
            public void onPageAligned(int scrollY) {
                PdtDetailActivity.this.onPageAligned(scrollY);
                if ((detailModel.itemDetail != null && detailModel.itemDetail
                        .getValue() != null)) {
                    if (detailModel.itemDetail
                            .getValue().mPdtTopTitle != null && detailModel.itemDetail
                            .getValue().mPdtTopTitle.type == 0) {
                        menuModule.getTitleListener().setSelected(true);
                    } else
                        menuModule.getTitleListener().setSelected(false);
                }
            }

            @Override
            public void onPageUnaligned(int scrollY) {
                if ((detailModel.itemDetail != null && detailModel.itemDetail.getValue() != null)) {
                    if (detailModel.itemDetail.getValue().mPdtTopTitle != null
                            && detailModel.itemDetail
                            .getValue().mPdtTopTitle.type == 0) {
                        menuModule.getTitleListener().setSelected(true);
                    } else
                        menuModule.getTitleListener().setSelected(false);
                }
            }
        });
    }

    private void initPopup() {
        LinearLayout popupLayout = (LinearLayout) findViewById(R.id.ll_popup_window);
        popupModule = new RecommendPopup(popupLayout, detailModel, this);
        // The popup gets later itemDetail changes through this registration.
        detailModel.addObserver(detailModel.itemDetail, popupModule);
    }

    private void initBottom() {
        bottomContainer = (ViewGroup) findViewById(R.id.pdtdetail_bottom_container);
        bottomModule.bindFootBar(skuModule, bottomContainer, requestController);
    }

    private void initPrice() {
        priceModule.initVideo(itemId, autumnHelper);
    }

    private void initEmpty() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        bottomContainer = (ViewGroup) findViewById(R.id.pdtdetail_bottom_container);
        bottomContainer.setVisibility(View.GONE);
        emptyView.showLoading();
        // A null item after a change counts as a failed load: the foot bar is hidden and a retry
        // shows loading and refreshes again. Any non-null item shows the foot bar and hides the
        // empty view.
        detailModel.addObserver(detailModel.itemDetail, new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                if (detailModel.itemDetail
                        .getValue() == null) {
                    bottomContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showLoadFailed(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.showLoading();
                            requestController.refresh();
                        }
                    });
                } else {
                    bottomContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /** The rating entry: shows the item's rate count and opens the rating list over the page. */
    private void initRating() {
        final TextView rateEntry = (TextView) findViewById(R.id.tv_rate_count);
        detailModel.addObserver(detailModel.itemDetail, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ItemDetail detail = detailModel.itemDetail.getValue();
                // The entry is shown only while an item is loaded, and its count text is set from
                // that item.
                rateEntry.setVisibility(detail == null ? View.GONE : View.VISIBLE);
                if (detail != null) {
                    rateEntry.setText("评价(" + detail.mRateCount + ")");
                }
            }
        });
        rateEntry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is added only when findIn returns none, so repeated taps do not
                // stack copies into the container.
                if (RatingFragment.findIn(PdtDetailActivity.this) == null) {
                    Bundle args = new Bundle();
                    // Reads the loaded item's id and passes it under the key IID.
                    args.putLong("IID", detailModel.itemDetail.getValue().mId);
                    RatingFragment ratings = new RatingFragment();
                    ratings.setArguments(args);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_rating_container, ratings, "ratingFragment").commit();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // handleBackPress returns false only when the default handling should run; the shared sale
        // notice popup is released in every case.
        if (!handleBackPress())
            super.onBackPressed();
        SaleNoticePopup.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen's key active; paired with pauseKey in onPause and releaseKey in
        // onDestroy.
        CallbackRegistry.getInstance().activateKey(getTag());
        // The analytics flush runs only on the first resume of this instance.
        if (!resumed) {
            resumed = true;
            Analytics.getInstance().flush();
        }
        PreferenceUtils.putInt(AppContext.getContext(), "activity_name", 1);
    }

    @Override
    protected void onDestroy() {
        // Releases what this screen registered with shared objects (the registry key, EventBus,
        // display utils, share dialog and permission listeners) before super.onDestroy.
        CallbackRegistry.getInstance().releaseKey(getTag());
        EventBus.getDefault().unregister(this);
        DisplayUtils.release();
        shareModule.dismiss();
        stateTracker.clearListeners();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Permission results reach stateTracker's listeners before the framework's own handling.
        stateTracker.dispatchResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        CallbackRegistry.getInstance().pauseKey(getTag());
        super.onPause();
    }

    // Only the exact string BBVipInfoTriggleFetchData triggers a refresh, and only once an item
    // has loaded, so a pending or failed first load is not re-run here.
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (TextUtils.equals("BBVipInfoTriggleFetchData", event)) {
                if ((detailModel.itemDetail
                        .getValue() != null))
                    requestController.refresh();
            }
        }
    }

    public void onEventMainThread(ShareEvent event) {
        // Toasts only for code 0 when the share was not cancelled.
        if (event.code == 0 && !event.isCancel())
            ToastUtil.showShortToast("\u5206\u4eab\u6210\u529f");
    }

    @Override
    public void onShareClick(View shareView, final ItemDetail itemDetail) {
        ShareParams shareParams = new ShareParams();
        shareParams.itemId = String.valueOf(itemDetail.mId);
        shareParams.cashbackAmount =
                itemDetail.getShowingPriceSkuStock().earnCash;
        shareModule.showWithCallback(shareParams, new ShareDialogPresenter.ShareInfoCallback() {

            @Override
            public void onShareInfoLoaded(BxShareInfo bxShareInfo) {
                if (bxShareInfo != null && bxShareInfo.mProductProxy) {
                    ShareParams shareParams = new ShareParams();
                    shareParams.itemId = String.valueOf(itemDetail.mId);
                    shareParams.enabled = true;
                    EventBus.getDefault().post(new ModelEvent(
                            shareParams));
                    requestController.refresh();
                }
            }
        });
    }

    @Override
    public void onProxyClick(ItemDetail itemDetail) {
        // The detail is refreshed only after the agent call reports success.
        buyHelper.startAgent(String.valueOf(itemDetail.mId),
                new ProductAgent.AgentSuccessListener() {
                    @Override
                    public void onAgentSuccess() {
                        requestController.refresh();
                    }
                });
    }

    @Override
    public void showLoading(String msg) {
        // Skips the dialog once the activity is finishing.
        if (!isFinishing())
            showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    private StockPresenter agentStockModule;
    private PromotionModule promotionModule; // 活动模块
    private GuaranteePanel promiseModule;
    private GalleryPresenter priceModule;

    @Override
    public void setMenuGroupVisible(boolean visible) {
    }

    @Override
    public void showCustomMenuItem(String title, OnClickListener listener) {
    }

    @Override
    public void disablePullToRefresh() {
    }

    protected void scrollToTop() {
        if (scroller != null) {
            scroller.scrollToTop();
        }
    }

    // Presenter callbacks: bindItem lays the item into the stored module views and the scroller,
    // setFootButton shows a message and action in the empty view, and refresh re-shows the video
    // when the gallery has one.
    private PdtDetailView detailListener = new PdtDetailView() {

        @Override
        public void bindItem(ItemDetail detail) {
            pageModule.bindDetail(detail, moduleViews, scroller);
        }

        @Override
        public void setFootButton(int resId, int stringId, OnClickListener listener) {
            emptyView.showEmptyMessage(resId, stringId, listener);
        }

        @Override
        public void refresh() {
            if (priceModule.hasVideo()) {
                ItemDetail detail = detailModel.itemDetail.getValue();
                // Only the first gallery image is passed; a null or empty list skips showVideo but
                // still attaches the context.
                if (detail.mCarouselArea.galleryImgs != null && detail.mCarouselArea.galleryImgs.size() > 0) {
                    priceModule.showVideo(detail.mCarouselArea.galleryImgs.get(0));
                }
                priceModule.attachContext(mContext);
            }
        }

    };

    // Tip callbacks from actionModule: showTip forwards text and count to the sale tag controller,
    // and hideTip asks the presenter to recheck sale info.
    private TipListener pageListener = new TipListener() {
        @Override
        public void onDataReady() {

        }

        @Override
        public void showTip(String text, int count) {
            viewTracker.showCountText(text, count);
        }

        @Override
        public void hideTip() {
            requestController.checkSaleInfo();
        }
    };

    // Null until onPageAligned first builds the second page.
    public PdtTabController getDetailWebView() {
        return detailWebView;
    }

    // 第二页还没有详情内容时，创建tab和ViewPager
    private void onPageAligned(final int pageHeight) {
        // Once page 1 holds ll_detail_container, later alignments skip all of this.
        if (scroller.getPage1().findViewById(R.id.ll_detail_container) == null) {
            View detailView = scroller.inflateIntoPage1(getLayoutInflater(), R.layout.pdtdetail_loadmore_viewpager);
            scroller.getPage1BackToTopView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scroller.backToFirstPage();
                }
            });
            final ViewPager detailPager = (ViewPager) detailView.findViewById(R.id.vg_detail);
            // Keeps two pages on each side of the current one alive.
            detailPager.setOffscreenPageLimit(2);
            final HBScrollSlidingTabStrip tabStrip = (HBScrollSlidingTabStrip) findViewById(R.id.vg_detail_indicator);
            // The tab background fills the whole tab cell, because height and width return the
            // tab's own size.
            tabStrip.setScrollBar(new DrawableBar(this, R.drawable.adapteritem_striptab_bg_mid,
                    ScrollBar.Gravity.CENTENT_BACKGROUND, 3) {
                @Override
                public int getHeight(int tabHeight) {
                    return tabHeight;
                }

                @Override
                public int getWidth(int tabWidth) {
                    return tabWidth;
                }
            });
            tabStrip.setOnTransitionListener(new TextColorTransitionListener().setColors(Color.WHITE, Color.BLACK));
            // Sizing is posted so the tab strip has been measured first; the pager gets the page
            // height minus the strip, e.g. 1800 - 120 = 1680.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight - tabStrip.getHeight());
                    detailPager.setLayoutParams(params);
                }
            });
            detailWebView = new PdtTabController(this, detailPager, tabStrip, scroller, detailModel.itemDetail);
            // Later items arrive through the observer; if one is already loaded, update is called
            // directly so the tabs fill without waiting for the next change.
            detailModel.addObserver(detailModel.itemDetail, detailWebView);
            if (detailModel.itemDetail.getValue() != null) {
                detailWebView.update(null, null);
            }
        }
    }

    // Returns true when the press is consumed: an open video is closed, or the screen finishes
    // with a slide-out animation. It returns false only when no video was open and onPreFinish
    // returned true, which lets onBackPressed fall back to the default.
    public boolean handleBackPress() {
        if (!priceModule.closeVideoIfOpen()) {
            if (!onPreFinish()) {
                finish();
                // Must follow finish() so it replaces the closing animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            } else
                return false;
        }
        return true;
    }

    public void addRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

    }

    @Override
    public void hybridRefresh() {
    }

    public PageScrollView getScroller() {
        return scroller;
    }

    private PdtTabController detailWebView;

    public Map<String, View> getModuleViews() {
        return moduleViews;
    }

    public DetailViewModel getDetailModel() {
        return detailModel;
    }

    public FootBarPresenter getBottomModule() {
        return bottomModule;
    }

    public GuaranteePanel getShareView() {
        return promiseModule;
    }

    // 下面是关于跟踪的引用

    public void trackEvent(String type, String... kvs) {
        // Sends the event type with the item fields merged with the caller's pairs.
        analyse(type, buildTrackParams(kvs));
    }

    // Item fields are added only when an item is loaded. Caller pairs are added after them and
    // replace any same key, e.g. kvs ("item_id", "5") overrides the loaded item's id.
    private Map<String, Object> buildTrackParams(String... kvs) {
        Map<String, Object> params = new HashMap<>();
        params.clear();
        ItemDetail detail = detailModel.itemDetail.getValue();
        if (detail != null) {
            params.put("eventType", detail.mEventType);
            params.put("mall_type", detail.mMallType);
            params.put("item_id", detail.mId);
            params.put("router", "bx/product/detail");
        }

        // kvs holds key, value pairs; a trailing key without a value is skipped.
        for (int i = 0; i < kvs.length; i += 2) {
            if (i + 1 >= kvs.length) {
                break;
            }
            params.put(kvs[i], kvs[i + 1]);
        }
        return params;
    }

    // Key for every CallbackRegistry call, taken from this instance's toString.
    public String getTag() {
        return toString();
    }
}
