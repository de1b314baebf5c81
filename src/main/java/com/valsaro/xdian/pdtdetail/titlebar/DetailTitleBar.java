/*
 * Drives the product detail page's top bar. It wires the back button, three section tabs, the
 * share and cart icons and the overflow menu to views found in the activity, and keeps them in
 * step with the detail model. initTitleBar must run first, because it fills tabViews and registers
 * the observers that selectTab, scrollToTab and the scroll callback depend on. Tab taps go through
 * scrollToTab, which scrolls the activity's PageScrollView and then highlights a tab. Plain
 * scrolling arrives at onScroll, which works out the tab from the offset and the module positions.
 * A long press on the hidden top area copies the item id.
 */
package com.valsaro.xdian.pdtdetail.titlebar;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.MainHandler;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.PdtUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.presenter.AutumnCellPresenter;
import com.valsaro.xdian.pdtdetail.views.PageScrollView;
import com.valsaro.xdian.pdtdetail.widgets.BadgeHolder;
import com.valsaro.xdian.xsdk.view.BadgeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DetailTitleBar extends AutumnCellPresenter {

    /**
     * Tab to re-highlight once the scroll reaches page one. selectTab stores only indexes of 2 or
     * more here, so with three tabs it stays on the detail tab.
     */
    public int selectedTab = 2;

    /**
     * Tab views in index order: 0 product, 1 comment, 2 detail. The indexes used by selectTab,
     * scrollToTab and updateTabOnScroll must match this order.
     */
    private List<View> tabViews;

    private View titleNewBar;
    private View titleOldBar;
    private DetailViewModel detailModel;

    private TitleBarListener titleListener;
    private LottieAnimationView shareIcon;

    public TitleBarListener getTitleListener() {
        return titleListener;
    }

    private MoreMenuPopup moreMenu;
    private View cartIcon;
    private BadgeTextView cartCountView;
    /**
     * Kept in a field because the same observer instance is registered for both the item data and
     * the refresh signal.
     */
    private Observer cartObserver;

    public DetailTitleBar(PdtDetailActivity activity, DetailViewModel detailModel) {
        super(activity, detailModel);
        this.detailModel = detailModel;
    }

    /**
     * Every view lookup goes through activity.findViewById, so this must run after the activity's
     * layout is set. A repeat call clears and refills tabViews rather than appending, but it
     * passes new observers to the model again.
     */
    public void initTitleBar() {
        moreMenu = new MoreMenuPopup(activity);
        activity.findViewById(R.id.ll_hide_top).setOnTouchListener(new TouchCopyListener());
        activity.findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        titleNewBar = activity.findViewById(R.id.ll_title_new); //新版标题栏
        titleOldBar = activity.findViewById(R.id.ll_title_old); //旧版标题栏
        titleNewBar.setVisibility(View.GONE);
        titleOldBar.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView)activity.findViewById(R.id.tv_product_detail_title);
        // Sets the initial title from the current model value and falls back to the default text
        // when the item, its top-title block or its title is missing or empty. The item observer
        // below repeats the same check when data arrives later.
        if (detailModel.itemDetail !=  null && detailModel.itemDetail.getValue() != null
                && detailModel.itemDetail.getValue().mPdtTopTitle != null && !TextUtils.isEmpty(detailModel.itemDetail.getValue().mPdtTopTitle.title)) {
                tvTitle.setText(detailModel.itemDetail.getValue().mPdtTopTitle.title);
        } else {
            tvTitle.setText("商品详情");
        }

        // The listener's hook does nothing, so the setTitle calls from the item observer only
        // store the title on it.
        this.titleListener = new TitleBarListener() {
            @Override
            public void onStateChanged() {
            }
        };

        View tvProduct = activity.findViewById(R.id.tv_product);
        // Product starts highlighted before any scroll event has been processed.
        tvProduct.setSelected(true);
        tvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTab(0);
                AnalyseManager.getInstance().onClick(null,"单品商品详情页_顶部导航_商品_点击",null);
            }
        });
        ViewBindHelper.setViewTag(tvProduct, "商品");
        View tvComment = activity.findViewById(R.id.tv_comment);
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTab(1);
                AnalyseManager.getInstance().onClick(null,"单品商品详情页_顶部导航_评论_点击",null);
            }
        });
        ViewBindHelper.setViewTag(tvComment, "评论");
        View tvDetail = activity.findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTab(2);
                AnalyseManager.getInstance().onClick(null,"单品商品详情页_顶部导航_详情_点击",null);
            }
        });
        ViewBindHelper.setViewTag(tvDetail, "详情");

        if (tabViews != null) {
            tabViews.clear();
        } else {
            tabViews = new ArrayList<View>();
        }
        tabViews.add(tvProduct);
        tabViews.add(tvComment);
        tabViews.add(tvDetail);

        // 分享按钮
        setupShareIcon();

        // 购物车图标
        setupCart();

        final View moreButton = activity.findViewById(R.id.iv_actbar_more);
        // The menu opens only while item data is present: the observer below attaches this
        // listener when the model holds an item and removes it when the value is null.
        final View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showAsDropDown anchors at the button's lower-left corner, so the 120dp-wide
                // popup is shifted 98dp left and 10dp down to sit under the button.
                moreMenu.showAt(view, DisplayUtils.dp2px(activity, -98), DisplayUtils.dp2px(activity, 10)); //更多按钮
            }
        };

        detailModel.addObserver(detailModel.itemDetail, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                final ItemDetail itemDetail = detailModel.itemDetail.getValue();
                if (itemDetail != null) {
                    if (detailModel.itemDetail != null && detailModel.itemDetail.getValue() != null
                            && detailModel.itemDetail.getValue().mPdtTopTitle != null && !TextUtils.isEmpty(detailModel.itemDetail.getValue().mPdtTopTitle.title)) {
                        String title1 = detailModel.itemDetail.getValue().mPdtTopTitle.title;
                        titleListener.setTitle(title1);
                    } else {
                        titleListener.setTitle("商品详情");
                    }
                    moreButton.setOnClickListener(moreClickListener);
                } else {
                    moreButton.setOnClickListener(null);
                }
            }
        });

    }

    /**
     * True only when the top menu area names the cart as its right-hand icon. A missing area
     * counts as no cart.
     */
    private boolean hasCartItem(ItemDetail itemDetail) {
        if (itemDetail.mTopTitleMenuArea == null) {
            return false;
        }
        return "cart".equals(itemDetail.mTopTitleMenuArea.topTitleRightIconItem);
    }

    private void setupCart() {
        cartCountView = (BadgeTextView) activity.findViewById(R.id.tv_cart_count);
        cartIcon = activity.findViewById(R.id.img_cart);
        // Runs on item changes and on refresh signals, so the badge count is reread from
        // BadgeHolder each time. A null item detaches the click handler. An item without the cart
        // flag leaves the icon's visibility and any earlier handler as they were.
        cartObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                ItemDetail itemDetail = detailModel.itemDetail.getValue();
                if (itemDetail == null) {
                    cartIcon.setOnClickListener(null);
                    return;
                }

                if (hasCartItem(itemDetail)) {
                    cartIcon.setVisibility(View.VISIBLE);
                    MessageBadge badge = BadgeHolder.getMessageBadge();
                    // With no badge available, the count view keeps whatever it showed before.
                    if (badge != null) {
                        cartCountView.setBadge(badge.mCartNumber);
                    }
                    cartIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HBRouter.open(activity, "minebex://bb/trade/cart");
                            activity.trackEvent("顶部导航_购物车_点击","title","购物车按钮");
                        }
                    });
                }
            }
        };
        detailModel.addObserver(detailModel.itemDetail, cartObserver);
        detailModel.addObserver(detailModel.refreshSignal, cartObserver);

    }

    private void setupShareIcon() {
        shareIcon = (LottieAnimationView) activity.findViewById(R.id.pdt_titlebar_shareicon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Shows a static drawable in the animation view instead of playing an animation.
        shareIcon.setImageResource(R.drawable.pdt_ic_nav_share);
    }

    /**
     * 手动切换tab以定位到特定的tab
     */
    public void selectTab(int which) {
        // Clears every tab first so that exactly one stays selected. which must be 0 to 2,
        // otherwise tabViews.get throws IndexOutOfBoundsException.
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            view.setSelected(false);
        }

        View tabView = tabViews.get(which);
        tabView.setSelected(true);

        // Only indexes of 2 or more are remembered, so scrolling into page one later re-highlights
        // that tab rather than product or comment.
        if (which >= 2) {
            selectedTab = which;
        }

    }


    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        updateTabOnScroll(t);
    }

    /**
     * Past the top of page one, the remembered tab wins. Otherwise, if the rate area has a
     * position (top not 0), product is chosen while the offset is above it and the viewport
     * bottom, height plus scrollY, is still above the divider; anything else is comment. Example
     * with height 1000, divider top 3000 and rate top 2000: scrollY 1500 gives product because
     * 1500 < 2000 and 2500 < 3000. scrollY 2100 gives comment.
     */
    private void updateTabOnScroll(int scrollY) {
        PageScrollView scroller = activity.getScroller();
        View rateArea = activity.getModuleViews().get("rate_area");
        View page1 = scroller.getPage1();

        // Returns without changing the selection when the rate module or page one is not
        // available.
        if (rateArea == null || page1 == null) {
            return;
        }

        if (scrollY >= page1.getTop()) {
            selectTab(selectedTab);

        } else if (rateArea.getTop() != 0) {
            if (scrollY < rateArea.getTop() &&
                    scroller.getHeight() + scrollY < scroller.pageDivider.getTop()) {
                selectTab(0);
            } else {
                selectTab(1);
            }
        } else {
            // With the rate area at top 0, comment is chosen only once the viewport bottom has
            // passed the page divider.
            if (scroller.getHeight() + scrollY > scroller.pageDivider.getTop()) {
                selectTab(1);
            } else {
                selectTab(0);
            }
        }
    }

    private void scrollToTab(int which) {
        PageScrollView scroller = activity.getScroller();
        Map<String, View> moduleViews = activity.getModuleViews();

        scroller.resetState();

        // Each branch scrolls and then highlights its tab directly, without waiting for onScroll
        // to work it out.
        switch (which) {
            case 0:
                // 商品
                scroller.scrollTo(0, 0);
                selectTab(0);
                break;
            case 1:
                // 评论
                View rateArea = moduleViews.get("rate_area");
                if (rateArea != null) {
                    // When the rate area has no position, or sits less than one viewport height
                    // above the divider, the view scrolls so that the divider's bottom meets the
                    // viewport bottom. For example, height 1000 and divider bottom 3050 give y
                    // 2050. Otherwise the rate area is scrolled to the top. Without a rate module,
                    // nothing scrolls and no tab is highlighted.
                    if (rateArea.getTop() == 0 || (scroller.pageDivider.getTop() - rateArea.getTop()) < scroller.getHeight()) {
                        scroller.scrollTo(0, scroller.pageDivider.getBottom() - scroller.getHeight());
                    } else {
                        scroller.scrollTo(0, rateArea.getTop());
                    }
                    selectTab(1);
                }
                break;
            case 2:
                // 详情
                scroller.scrollTo(0, scroller.getPage1().getTop());
                // Also resets the detail web view to its first inner tab. Without that view the
                // scroll still happens, but the detail tab is not highlighted.
                if (activity.getDetailWebView() != null ) {
                    activity.getDetailWebView().selectTab(0);
                    selectTab(2);
                }
                break;
        }
    }

    /**
     * 长按5秒执行复制操作：按下时发送延迟5秒的消息，抬起或取消时删除。
     *
     */
    private class TouchCopyListener implements View.OnTouchListener {
        /**
         * Message 1 arrives only if the hold was not released. It copies the model's iid as
         * decimal text and shows a toast.
         */
        private MainHandler.NLHandlerCallback copyCallback = new MainHandler.NLHandlerCallback() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        long iid = detailModel.iid;
                        PdtUtils.copyToClipboard(activity,"" + iid);
                        ToastUtil.showLongToast("复制成功");
                        break;
                }
            }
        };

        private Handler copyHandler = new MainHandler(copyCallback);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    copyHandler.removeMessages(1);
                    // Both times are uptime milliseconds, so the copy fires 5000 ms after the
                    // finger went down even if this event arrived late. Any pending message is
                    // removed first so that only one is queued.
                    copyHandler.sendEmptyMessageAtTime(1,event.getDownTime() + 5000);
                    break;
                case MotionEvent.ACTION_UP:
                    copyHandler.removeMessages(1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelCopy();
                    break;
            }
            // Returning false leaves the touch unconsumed, so other handling on the view still
            // receives it.
            return false;
        }

        private void cancelCopy() {
            copyHandler.removeMessages(1);
        }
    }
}
