/*
 * Cycles sale notices through one process-wide popup anchored below a view. The handler drives a
 * loop: message 1 shows the notice at noticeIndex and schedules message 2 after the display time;
 * message 2 dismisses it and schedules message 1 after the display interval. This repeats until
 * the index passes the list, running is false or the anchor has been collected. stop posts message
 * 3 to dismiss at once, and release also clears the queue. Clicking a notice marked jump opens a
 * random recommended product.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageOptions;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.recommend.PdtRecommendModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SaleNoticePopup {

    private static SaleNoticePopup instance;
    private PopupWindow popupWindow;

    private View contentView;
    private CircleImageView avatarView;
    private TextView titleView;

    /**
     * 可推荐商品的列表
     */
    private List<PdtRecommendModel.PdtRecommendItemModel> recommendItems = new ArrayList<PdtRecommendModel.PdtRecommendItemModel>();

    /**
     * 销售提示列表
     */
    private List<ItemDetail.SaleNotice> saleNotices = new ArrayList<ItemDetail.SaleNotice>();

    /**
     * 展示间隔时间配置
     */
    private ItemDetail.SaleInfos saleInfos;

    /**
     * 当前展示的提示序号
     */
    private int noticeIndex;

    /**
     * 是否开始运行
     */
    private boolean running;
    /**
     * 是否为预售模式
     */
    private boolean presellMode;

    /**
     * 当前的展示锚点
     */
    private WeakReference<View> anchorRef;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Removing duplicates keeps at most one show pending, so two queued messages
                    // cannot advance the index twice.
                    handler.removeMessages(1);
                    showNextNotice();
                    break;
                case 2:
                    dismissPopup();
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(1, saleInfos.getDisplayInterval());
                    break;
                case 3:
                    //强制退出
                    dismissPopup();
                    // Message 1 is left queued; since stop clears running first, showNextNotice
                    // then returns without showing anything.
                    handler.removeMessages(3);
                    handler.removeMessages(2);
                    break;
            }
        }
    };

    private SaleNoticePopup() {
        initView();
    }

    public static SaleNoticePopup getInstance() {
        if (instance == null) {
            synchronized (SaleNoticePopup.class) {
                if (instance == null) {
                    instance = new SaleNoticePopup();
                }
            }
        }
        return instance;
    }

    private void initView() {
        contentView = LayoutInflater.from(AppContext.getContext())
                                    .inflate(R.layout.pdt_sale_notice_layout, null);
        avatarView = (CircleImageView) contentView.findViewById(R.id.pdt_detail_notice_toast_avatar);
        titleView = (TextView) contentView.findViewById(R.id.pdt_detail_notice_toast_title);
    }

    /**
     * Created once on first show and reused for every later notice.
     */
    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return popupWindow;
    }

    /**
     * Changes only the content view's visibility; the popup window itself stays as it is.
     */
    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        contentView.setVisibility(View.GONE);
    }

    public void stop() {
        running = false;
        handler.sendEmptyMessage(3);
    }

    public void release() {
        stop();
        // Drops every pending message so the show and hide cycle cannot continue after release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 弹出下一个Notice
     */
    private void showNextNotice() {
        dismissPopup();
        // Dismissing first means a stopped or finished cycle still removes the last notice.
        if (anchorRef.get() == null || !running || noticeIndex < 0 || saleNotices.size() <= noticeIndex) {
            return;
        }
        showNotice();
        // The index advances even when showNotice shows nothing, e.g. a notice with an empty title
        // still uses up one display time before the next one.
        noticeIndex++;
        handler.sendEmptyMessageDelayed(2, saleInfos.getDisplayTime());
    }

    /**
     * 展示Notice
     */
    private void showNotice() {
        try {
            final ItemDetail.SaleNotice notice = saleNotices.get(noticeIndex);
            String title = presellMode ? notice.presellTitle : notice.title;
            if (TextUtils.isEmpty(title)) {
                return;
            }
            popupWindow = getPopupWindow();
            // Shown below the anchor, shifted 8 dp right and 12 dp down.
            popupWindow.showAsDropDown(anchorRef.get(), DisplayUtils.dip2px(8.0F), DisplayUtils.dip2px(12.0F));
            ImageLoader.with(AppContext.getContext())
                    .load(notice.avatar)
                    .options(ImageOptions.defaultOptions)
                    .centerCrop()
                    .into(avatarView);
            if (presellMode) {
                titleView.setText(notice.presellTitle);
            } else {
                titleView.setText(notice.title);
            }
            // The listener is replaced on each notice, so a click acts on the notice currently
            // displayed.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notice.jump) {
                        openRecommendItem();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机打开一个推荐商品
     */
    private void openRecommendItem() {
        dismissPopup();
        try {
            // With no recommended items nextInt(0) throws, which is caught, so the click only
            // dismisses the popup.
            int randIndex = new Random().nextInt(recommendItems.size());
            String url = "minebex://bb/base/product?iid=" + recommendItems.get(randIndex).mIid;
            Bundle bundle = new Bundle();
            HBRouter.open(AppContext.getContext(), url, bundle);
            AnalyseManager.getInstance().onClick(null, "商祥页toast_点击", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消失展示
     */
    private void dismissPopup() {
        // Failures while dismissing are ignored so the handler loop keeps running.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
