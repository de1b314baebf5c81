/*
 * Loads the data for a SKU picker dialog for one item and then shows that dialog. A nonzero moment
 * id fetches a C2C item record; otherwise the item detail is fetched by iid, and the stock is
 * requested and merged into the shared ItemDetail before the dialog is refreshed. The response
 * listeners write the shared fields iid, itemDetail and sku. The callback stored by loadSku is
 * read later by showDialog and ensureDialog, so loadSku must run before the dialog appears.
 */
package com.valsaro.xdian.pdtdetail.sku;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.SkuPanel;
import com.valsaro.xdian.pdtdetail.PdtGetItemDetailRequest;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.request.GetItemSKURequest;
import com.valsaro.xdian.pdtdetail.sku.c2c.C2CSkuRequest;
import com.valsaro.xdian.pdtdetail.views.SkuDialog;

public class SkuPresenter implements SkuCallbacks {

    public boolean autoDismiss = true;
    public long iid;
    public long vid;
    /** sku Id */
    public long skuId;
    public int addCartNum;
    public boolean donotdAddToCart;
    public String groupCode;

    ItemDetail itemDetail = null;
    /** c2c其他人发布的ID */
    private long momentId;

    private SKU sku = null;

    private SkuDialog dialog;
    private Activity activity;
    /**
     * Lets the iid correction from the stock response trigger only one reload for the life of this
     * presenter.
     */
    private boolean iidRedirected = false;

    /**
     * Leaves momentId at 0, so loadSku takes the item-detail path by iid.
     */
    public SkuPresenter(long iid, long vid, long skuId, int addCartNum, boolean donotdAddToCart, boolean autoDismiss, String groupCode, Activity activity) {
        this.iid = iid;
        this.vid = vid;
        this.skuId = skuId;
        this.addCartNum = addCartNum;
        this.donotdAddToCart = donotdAddToCart;
        this.autoDismiss = autoDismiss;
        this.activity = activity;
        this.groupCode = groupCode;
    }

    /**
     * Sets only the moment path; iid and vid stay 0, groupCode stays null and autoDismiss keeps
     * its default of true.
     */
    public SkuPresenter(Activity activity, long momentId, long skuId, int addCartNum, boolean donotdAddToCart) {
        this.skuId = skuId;
        this.addCartNum = addCartNum;
        this.momentId = momentId;
        this.donotdAddToCart = donotdAddToCart;
        this.activity = activity;
    }

    public void load() {
        loadSku(null);
    }

    /**
     * The callback is stored before any request starts because the listeners and ensureDialog read
     * it later; with load() it is null, so no error callback fires and the dialog gets no summary
     * listener.
     */
    public void loadSku(SkuCallback callback) {
        this.callback = callback;
        if (momentId != 0) {
            C2CSkuRequest request = new C2CSkuRequest();
            request.setMomentId(momentId);
            request.setRequestListener(new RequestListener<String>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(String result) {
                    itemDetail = GsonUtil.fromJsonSafe(result, ItemDetail.class);
                    // An empty parse result ends with a toast, and no dialog is shown.
                    if (itemDetail == null) {
                        ToastUtil.showShortToast("出错了，请稍后再试");
                        return;
                    }
                    if (TextUtils.isEmpty(itemDetail.mEventType)) {
                        itemDetail.mEventType = "c2c";
                    }
                    itemDetail.skuId = skuId;
                    itemDetail.addCartNum = addCartNum;
                    itemDetail.donotdAddToCart = donotdAddToCart;
                    // The C2C path shows the dialog without auto-dismiss and never requests stock.
                    showDialog(false, 0, "");

                }

                @Override
                public void onError(Exception exception) {
                    ToastUtil.showShortToast("出错了，请稍后再试");
                }
            });
            ApiBlockManager.sendRequest(request);
        } else {
            loadItemDetail(iid);
        }
    }

    private void loadItemDetail(long iid) {
        PdtGetItemDetailRequest request = new PdtGetItemDetailRequest().setItemId(iid);
        request.setRequestListener(detailListener);
        request.setContext(activity);
        ApiBlockManager.sendRequest(request);
    }

    private RequestListener<String> detailListener = new RequestListener<String>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(String result) {
            // Any exception while parsing goes to the error toast instead of reaching the checks
            // below.
            try {
                itemDetail = GsonUtil.fromJsonSafe(result, ItemDetail.class);
            } catch (Exception e) {
                onError(e);
                return;
            }

            // A missing detail or a non-positive id reports only through the callback, with no
            // toast, and only when a callback was given.
            if (itemDetail != null && itemDetail.mId > 0) {
                // When the server answers with another id, the request is repeated with that id;
                // for example, asking for 100 and getting 205 sets iid to 205, and the second
                // response passes this check.
                if (itemDetail.mId != iid) {
                    iid = itemDetail.mId;
                    loadItemDetail(iid);
                } else {
                    // Travel items get a toast and no dialog.
                    if (itemDetail.isTravel()) {
                        ToastUtil.showShortToast("亲子游商品不支持该功能");
                    } else {
                        itemDetail.skuId = skuId;
                        itemDetail.addCartNum = addCartNum;
                        itemDetail.donotdAddToCart = donotdAddToCart;
                        itemDetail.groupCode = groupCode;
                        // The dialog appears before the stock arrives; the stock listener later
                        // pushes the merged detail into it.
                        showDialog(autoDismiss, 0, "");
                        loadSkuStock(iid);
                    }
                }
            } else if (callback != null) {
                callback.onError("根据iid查询itemDetail接口出错");
            }
        }

        @Override
        public void onError(Exception exception) {
            ToastUtil.showShortToast("出错了，请稍后再试");
        }
    };

    public void showDialog(boolean autoDismiss, int sceneFrom, String refsPage) {
        // Does nothing until an item detail has loaded.
        if (itemDetail != null) {
            ensureDialog();
            dialog.showWithCallback(autoDismiss, sceneFrom, this.callback);
        }
    }

    private SkuCallback callback;

    private void ensureDialog() {
        // The dialog is rebuilt when none exists yet, or when a newer response has replaced
        // itemDetail, so the dialog always holds the current detail object.
        if (dialog == null || dialog.itemDetail != this.itemDetail) {
            // Only a SkuSelectCallback receives each summary and skuId that the panel reports.
            if (callback != null && callback instanceof SkuSelectCallback) {
                dialog = new SkuDialog(activity, vid,
                        new SkuPanel.SummaryListener() {
                            @Override
                            public void onSummaryChanged(String summary, long skuId) {
                                ((SkuSelectCallback) callback).onSkuPicked(summary, skuId);
                            }
                        }, itemDetail);
            } else {
                dialog = new SkuDialog(activity, vid,
                        null, itemDetail);
            }
        }
    }

    private void loadSkuStock(long iid) {
        // Skips sending while an earlier stock request is still unfinished.
        if (skuRequest == null || skuRequest.isFinish()) {
            skuRequest = new GetItemSKURequest().setItemId(iid);
            skuRequest.setRequestListener(skuListener);
            ApiBlockManager.sendRequest(skuRequest);
        }
    }

    private GetItemSKURequest skuRequest;
    private RequestListener<SKU> skuListener = new RequestListener<SKU>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(SKU result) {
            if (result != null) {
                sku = result;
                // Merges the stock, earn-cash fields and status into the detail; the sale window
                // is copied only when both times are positive.
                itemDetail.mSKU.mRawStock = sku.mSKUInfo.mRawStock;
                itemDetail.mIsEarnCashItem = sku.mIsEarnCashItem;
                itemDetail.mEarnCashPrefix = sku.mEarnCashPrefix;
                itemDetail.mStatus = sku.mStatus;
                if (sku.mBeginTime > 0 && sku.mEndTime > 0) {
                    itemDetail.mBeginTime = sku.mBeginTime;
                    itemDetail.mEndTime = sku.mEndTime;
                }

                // 修正跳转错误的iid
                if (sku.mIId != 0 && itemDetail.mId != sku.mIId && !iidRedirected) {
                    iid = sku.mIId;
                    iidRedirected = true;
                    loadSku(callback);
                }
                dialog.updateItem(itemDetail);
            }
        }

        // Stock errors are ignored, so the dialog keeps showing the detail without merged stock.
        @Override
        public void onError(Exception exception) {

        }
    };

}
