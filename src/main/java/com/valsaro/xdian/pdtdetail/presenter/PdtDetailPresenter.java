/*
 * Loads a product's detail and its SKU data through two independent requests and merges both into
 * the shared DetailViewModel. The detail response is parsed from JSON, checked against the
 * requested item id and stored in the item-detail holder. The SKU response is stored in
 * config.sku. applySku copies SKU fields onto whichever detail is present when either response
 * lands, so the merge happens in either arrival order. Observers are told through
 * config.notifyChanged. On pause the sale popup stops, and on resume a refresh signal fires.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.PdtGetItemDetailRequest;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.ObservableValue;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.request.GetItemSKURequest;
import com.valsaro.xdian.pdtdetail.widgets.SaleNoticePopup;
import com.valsaro.xdian.pdtdetail.widgets.SaleTagController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情与SKU请求
 */

public class PdtDetailPresenter extends AutumnCellPresenter {

    public static final String TAG = PdtDetailPresenter.class.getSimpleName();

    private PdtGetItemDetailRequest detailRequest;
    private GetItemSKURequest skuRequest;
    /**
     * Optional view callback; every use below checks it for null first.
     */
    private PdtDetailView listener;
    /**
     * Supplies the Handler that receives the delayed timer message from scheduleTimer.
     */
    private TipPresenter handlerProvider;
    /**
     * Shows the newcomer message in showLoginHint.
     */
    private SaleTagController tracker;

    public PdtDetailPresenter(PdtDetailActivity activity, DetailViewModel config, PdtDetailView listener, TipPresenter handlerProvider, SaleTagController tracker) {
        super(activity, config);
        this.listener = listener;
        this.handlerProvider = handlerProvider;
        this.tracker = tracker;
    }

    /**
     * requestSku, and requestDetail when sortType is not positive, skip sending while a matching
     * request is still pending, so repeated calls do not stack requests for the same iid.
     */
    public void refresh() {
        requestDetail();
        requestSku();
    }

    private void requestDetail() {
        // A positive sortType is sent as the item id and always starts a new request. Otherwise a
        // still-pending request for the same iid is left to finish.
        if (config.sortType > 0) {
            detailRequest = new PdtGetItemDetailRequest().setItemId(config.sortType).setEventId(config.eventId);
        } else {
            if (detailRequest != null && !detailRequest.isFinish() && detailRequest.getItemId() == config.iid) {
                return;
            }
            detailRequest = new PdtGetItemDetailRequest().setItemId(config.iid).setEventId(config.eventId);
        }
        // biz is attached only when non-empty, as the single parameter string "biz=" followed by
        // the value.
        if (!TextUtils.isEmpty(config.biz)) {
            detailRequest.setParams("biz=" + config.biz);
        }

        detailRequest.setRequestListener(detailListener);
        detailRequest.setContext(activity);
        ApiBlockManager.sendRequest(detailRequest);
        Log.d(TAG, "request detail");
    }

    /**
     * 请求商品的sku
     */
    public void requestSku() {
        // A new request is sent when none exists, the last one has finished, or config.iid no
        // longer matches its item id.
        if (skuRequest == null || skuRequest.isFinish() || skuRequest.getItemId() != config.iid) {
            skuRequest = new GetItemSKURequest().setItemId(config.iid);
            skuRequest.setRequestListener(skuListener);
            ApiBlockManager.sendRequest(skuRequest);
        }
    }

    private RequestListener<String> detailListener = new RequestListener<String>() {
        @Override
        public void onComplete() {
            // On completion, a logged-in user whose item passes ProductViewTracker.checkItem
            // causes an empty ItemDetail to be posted on the default EventBus.
            ItemDetail detail = detailHolder.getValue();
            if (detail != null && UserSession.isLoggedIn() && ProductViewTracker.checkItem(String.valueOf(detail.mId))) {
                EventBus.getDefault().post(new ItemDetail());
            }
        }

        @Override
        public void onSuccess(String data) {
            Log.d(TAG, "request detail success");
            ItemDetail newDetail = null;
            try {
                // A parse exception is routed to onError, which clears the holder and reports the
                // exception.
                newDetail = GsonUtil.fromJsonSafe(data, ItemDetail.class);
            } catch (Exception e) {
                onError(e);
                return;
            }

            // A missing body or an id of 0 or less marks the product invalid. The holder is
            // cleared, observers are notified, and the foot button shows the invalid-product text.
            if (newDetail == null || newDetail.mId <= 0) {
                detailHolder.setValue(null);
                config.notifyChanged(detailHolder);
                if (listener != null) {
                    listener.setFootButton(R.string.invalid_product, -1, null);
                }
                return;
            }

            ObservableValue<ItemDetail> localHolder = detailHolder;
            // The response is for a different item than config.iid asked for. If count is still 0,
            // the detail is stored without notifying and refresh runs. In either case the
            // remaining binding is skipped.
            if (config.iid > 0 && config.iid != newDetail.mId) {
                if (config.count == 0) {
                    localHolder.setValue(newDetail);
                    refresh();
                }
                return;
            }

            // Replaces a null gallery list with an empty one for later readers.
            if (newDetail.mCarouselArea.galleryImgs == null) {
                newDetail.mCarouselArea.galleryImgs = new ArrayList<>();
            }

            if (listener != null) {
                listener.bindItem(newDetail);
            }
            // Merges any SKU that arrived earlier. The detail is then stored, stamped with
            // config.sid as mVid, and announced.
            applySku(newDetail, config.sku.getValue());
            localHolder.setValue(newDetail);
            localHolder.getValue().mVid = config.sid;
            notifyDetailUpdated();
            refreshFootBar();
        }

        @Override
        public void onError(Exception e) {
            // Clears the holder so observers see no detail, then reports the exception.
            detailHolder.setValue(null);
            config.notifyChanged(detailHolder);
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    };

    private RequestListener<SKU> skuListener = new RequestListener<SKU>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SKU data) {
            // A null SKU is ignored, and the previous config.sku value stays.
            if (data == null) {
                return;
            }
            if (config.sku == null) {
                config.sku = new ObservableValue<>(null);
            }
            config.sku.setValue(data);

            ItemDetail curDetail = detailHolder.getValue();
            // If the detail is already held, the SKU is merged now. Otherwise applySku returns at
            // once and the detail handler merges it later.
            applySku(curDetail, data);

            // Redirects at most once, when the SKU names a different non-zero item id and no
            // redirect has happened yet. For example, iid 100 with mIId 250 sets iid to 250 and
            // count to 250, sets isReady, and reissues both requests. The non-zero count then also
            // blocks the detail handler's own redirect.
            if (data.mIId != 0 && config.iid != data.mIId && !config.isReady && config.count == 0) {
                config.iid = data.mIId;
                config.count = data.mIId;
                config.isReady = true;
                refresh();
            }

            // Observers are notified only when a detail exists to carry the merged values.
            if (curDetail != null) {
                config.notifyChanged(detailHolder);
            }

            refreshFootBar();
        }

        @Override
        public void onError(Exception e) {
            ErrorReporter.report(e);
        }
    };

    /**
     * Does nothing unless both arguments are present. Stock, the Autumn config, the earn-cash and
     * proxy fields and status are always overwritten. Stock text, title menu, right icon and
     * begin/end times change only when the SKU supplies them.
     */
    private void applySku(ItemDetail detailModel, SKU sku) {
        if (detailModel == null || sku == null) {
            return;
        }
        detailModel.mSKU.mRawStock = sku.mSKUInfo.mRawStock;
        detailModel.mAutumnConfig = sku.mAutumnConfig;
        detailModel.mIsEarnCashItem = sku.mIsEarnCashItem;
        detailModel.mEarnCashPrefix = sku.mEarnCashPrefix;
        detailModel.mIsProxied = sku.mIsProxied;
        if (detailModel.mPdtDetailAgentStockArea != null && !TextUtils.isEmpty(sku.mStockText)) {
            detailModel.mPdtDetailAgentStockArea.mStockText = sku.mStockText;
        }
        if (sku.mTopTitleMenuArea != null) {// 更新标题菜单
            detailModel.mTopTitleMenuArea = sku.mTopTitleMenuArea;
        }

        if (sku.mTitleAreaRightIcon != null) {// 更新标题区域右侧图标
            detailModel.getTitleArea(config.sceneTag).mRightIcon = sku.mTitleAreaRightIcon;
        }

        // Pintuan keys are stripped from sessionConfig on every merge.
        detailModel.sessionConfig = PintuanFilter.removePintuanKeys(detailModel.sessionConfig);

        if (listener != null) {
            // The view is rebound here, before status, times and the foot bar below are merged.
            listener.bindItem(detailModel);
        }

        // 有库存时启动计时器
        if (detailModel.mSKU.getStock() > 0 && config.isAlmostSoldOut()) {
            scheduleTimer();
        } else {
            // Any other case, such as zero stock or an item that is not almost sold out, falls
            // back to the newcomer hint.
            showLoginHint();
        }

        detailModel.mStatus = sku.mStatus;

        // Both times must be positive, so a SKU with either time at 0 leaves the detail's values
        // unchanged.
        if (sku.mBeginTime > 0 && sku.mEndTime > 0) {
            detailModel.mBeginTime = sku.mBeginTime;
            detailModel.mEndTime = sku.mEndTime;
        }

        if (detailModel.mFootBarAreaMap == null) {
            detailModel.mFootBarAreaMap = new HashMap<>(4);
        }

        // The "app" foot-bar entry is created when missing so that the update below always has a
        // target; the map starts with capacity 4.
        if (detailModel.mFootBarAreaMap.get("app") == null) {
            detailModel.mFootBarAreaMap.put("app", new PdtDetailFootBarArea());
        }

        // 更新底栏
        detailModel.mFootBarAreaMap.get("app").update(sku.mFootBarArea);
    }

    /**
     * Delegates to saveDetail.
     */
    private void notifyDetailUpdated() {
        saveDetail();
    }

    /**
     * Notifies holder observers, passes the current detail to the share view's publish, then asks
     * the view to refresh.
     */
    @SuppressLint("CheckResult")
    private void saveDetail() {
        config.notifyChanged(detailHolder);
        activity.getShareView().publish(detailHolder.getValue());
        if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * updateSignal fires only when both the detail and the SKU are held, so the foot bar updates
     * after the later of the two responses.
     */
    private void refreshFootBar() {
        ItemDetail itemDetail = detailHolder.getValue();
        SKU sku = config.sku.getValue();
        if (itemDetail != null && sku != null) {
            config.notifyChanged(config.updateSignal);
        }
    }

    public void checkSaleInfo() {
        // Returns early when there is no detail or its sale-info list is null or empty.
        ItemDetail detailModel = detailHolder.getValue();
        if (detailModel == null || detailModel.mSaleInfos == null
                || detailModel.mSaleInfos.infos == null
                || detailModel.mSaleInfos.infos.isEmpty()) {
            return;
        }
        if (detailModel.mSKU.getStock() > 0 && TimeUtils.getRemainingTime(detailModel.mEndTime) > 0) {
        }
    }

    private void stopTracking() {
        // Stops the shared SaleNoticePopup instance; onPause calls this.
        SaleNoticePopup.getInstance().stop();
    }

    // 未登录且从未登录过时展示新人提示
    private void showLoginHint() {
        // Needs a detail with a newerMessage. The hint is shown only with no session and a stored
        // history_login of 0, which is also the default when unset.
        ItemDetail detailModel = detailHolder.getValue();
        if (detailModel == null || detailModel.newerMessage == null) {
            return;
        }
        int hasLoggedInBefore = PreferenceUtils.getInt(AppContext.getContext(), "history_login", 0);
        if (!UserSession.isLoggedIn() && (hasLoggedInBefore == 0)) {
            tracker.bindSaleInfo(detailModel.newerMessage);
        }
    }

    private void scheduleTimer() {
        // Posts a message with what 201 to the provided handler one second later, with the
        // remaining progress in arg1. A total of 100 and a current value of 30 give 70.
        Handler handler = handlerProvider.getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 201;
        msg.arg1 = config.getTotalProgress() - config.getCurrentProgress();
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Overrides the empty base callback to stop the sale popup.
     */
    @Override
    public void onPause() {
        stopTracking();
    }

    /**
     * Notifies observers of refreshSignal each time the activity resumes.
     */
    @Override
    public void onResume() {
        config.notifyChanged(config.refreshSignal);
    }
}
