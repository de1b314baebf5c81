/*
 * Shows the promotion area of the product detail page and keeps its time displays ticking. When
 * the observed item detail changes, update renders the promotions carried by the item and also
 * sends a request for the shop's dynamic promotions. A successful response replaces the list and
 * renders again. Each render rebuilds one row per promotion through PromotionDataWrapper and
 * restarts a one-second countdown that asks marketing rows to refresh their times. createView
 * inflates the views before registering the observer, and onDestroy stops the countdown.
 */
package com.valsaro.xdian.pdtdetail.promotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CancellableCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PromotionArea;
import com.valsaro.xdian.pdtdetail.presenter.AutumnCellPresenter;
import com.valsaro.xdian.pdtdetail.promotion.data.GetShopDynamicRequest;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PromotionModule extends AutumnCellPresenter implements Observer {

    private View rootView;

    private DetailViewModel detailModel;

    private ItemDetail itemDetail;

    public List<PromotionsModel> promotions;

    private LinearLayout container;

    PromotionCountDownTimer countDownTimer;

    /**
     * Holds the wrappers built by renderPromotions; the countdown walks this list to refresh the
     * marketing rows.
     */
    private List<PromotionDataWrapper> wrappers = new ArrayList<>();

    private GetShopDynamicRequest request;
    private RequestListener<PromotionArea> requestListener = new RequestListener<PromotionArea>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(PromotionArea dynamicResult) {
            // A null result or a null list leaves whatever is already shown. onError and
            // onComplete do nothing, so a failed request also keeps the item's own promotions on
            // screen.
            if (dynamicResult == null || dynamicResult.promotionAreas == null) {
                return;
            }
            promotions = dynamicResult.promotionAreas;
            renderPromotions();
        }

        @Override
        public void onError(Exception e) {

        }
    };

    public PromotionModule(PdtDetailActivity activity, DetailViewModel detailModel) {
        super(activity, detailModel);
        this.detailModel = detailModel;
    }

    private void renderPromotions() {
        // The area is hidden first, so an empty list leaves it hidden. The container is cleared
        // only when there is something to render.
        rootView.setVisibility(View.GONE);
        if (promotions == null || promotions.size() == 0) {
            return;
        }
        container.removeAllViews();
        for (PromotionsModel promotionsModel : promotions) {
            PromotionDataWrapper wrapper = PromotionDataWrapper.create(promotionsModel, itemDetail);
            wrappers.add(wrapper);
            View content = wrapper.bind(activity, itemDetail, container);
            // A wrapper whose createItemView returns null adds no view.
            if (content != null) {
                container.addView(content);
            }
        }
        rootView.setVisibility(View.VISIBLE);
        restartCountDown();
    }

    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.pdt_layout_promotion, parent, false);
        container = (LinearLayout) rootView.findViewById(R.id.expanded_layout);
        // Registered after rootView and container are set, so that rendering triggered by the
        // observer finds them.
        detailModel.addObserver(detailModel.itemDetail,this);
        return rootView;
    }

    public void setItemDetail(ItemDetail itemDetail) {
        // A null item is ignored, so no request is sent without an item id.
        if (itemDetail != null) {
            this.itemDetail = itemDetail;
            loadPromotions();
        }
    }

    private void loadPromotions() {
        request = new GetShopDynamicRequest();
        request.setRequestListener(requestListener);
        request.setIid(itemDetail.mId);
        ApiBlockManager.sendRequest(request);
    }

    //开始倒计时
    protected void restartCountDown() {
        // Cancels any running timer first, so only one countdown drives the refreshes.
        cancelCountDown();
        countDownTimer = createCountDownTimer();
        if (countDownTimer != null)
            countDownTimer.start();
    }

    //停止倒计时
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //根据促销结束时间创建倒计时器
    private PromotionCountDownTimer createCountDownTimer() {
        if (promotions == null) {
            return null;
        }
        // leftTime becomes the largest negated end-time difference among items whose begin-time
        // difference is positive. Coupon promotions and models without items are skipped. For
        // example, end differences of -30 and -120 give 120, which is a 120000ms timer. With no
        // match leftTime stays 0 and the timer still starts.
        long leftTime = 0;
        for (PromotionsModel promotionsModel : promotions) {
            if ("wpshop_coupon".equals(promotionsModel.promotionType) || promotionsModel.promotionItemModelList == null) {
                continue;
            }
            for (PromotionsModel.PromotionItemModel promotionItemModel : promotionsModel.promotionItemModelList) {
                long endTime = TimeUtils.getTimeDiff(promotionItemModel.promotionEnd);
                long beginTime = TimeUtils.getTimeDiff(promotionItemModel.promotionBegin);
                if (leftTime < -endTime && beginTime > 0) {
                    leftTime = -endTime;
                }
            }
        }

        return new PromotionCountDownTimer(leftTime * 1000, 1000);
    }

    private void refreshMarketingWrappers() {
        for (PromotionDataWrapper wrapper : wrappers) {
            if (wrapper.getDataType() == PromotionDataWrapper.Data_Type.MARKETING) {
                ((MarketingDataWrapper) wrapper).refreshTimes();
            }
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
    }

    private class PromotionCountDownTimer extends CancellableCountDownTimer {

        public PromotionCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            refreshMarketingWrappers();
        }

        @Override
        public void onFinish() {
            refreshMarketingWrappers();
            // Drops the finished timer, so the next render starts a fresh one.
            cancelCountDown();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Starts the dynamic request first, then immediately renders the promotions the item
        // carries. A successful response later replaces them.
        setItemDetail(detailModel.itemDetail.getValue());
        ItemDetail itemDetail = detailModel.itemDetail.getValue();
        if (itemDetail != null) {
            promotions = itemDetail.promotions;
            renderPromotions();
        }
    }
}
