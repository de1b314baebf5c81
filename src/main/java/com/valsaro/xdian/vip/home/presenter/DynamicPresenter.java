/*
 * Loads the dynamic feed page by page, optionally for one customer id, and hands results to a
 * DynamicCallback. loadDynamic finishes any unfinished request, resets paging on type 0 and sends
 * the current page. Its listener then advances page and hasMore and blanks repeated mShowData
 * headings through seenShowData, which spans pages until the next reset. refresh is true when the
 * load type was 1.
 */
package com.valsaro.xdian.vip.home.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.home.model.VipDynamic;
import com.valsaro.xdian.vip.home.model.VipDynamicData;
import com.valsaro.xdian.vip.home.request.GetCustomerDynamicShowRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.HashSet;

public class DynamicPresenter {

    /**
     * Next page to request; it becomes the server's mPage plus one after each good page, so mPage
     * 2 leads to page 3.
     */
    private int page = 1;
    private DynamicCallback callback;
    private GetCustomerDynamicShowRequest request;
    private int loadType = 0;
    private boolean hasMore = true;
    /**
     * Headings already delivered since the last type 0 load.
     */
    private HashSet<String> seenShowData;

    public DynamicPresenter(DynamicCallback callback) {
        this.callback = callback;
        seenShowData = new HashSet<>();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void loadDynamic(String id, int type) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        // Type 0 restarts at page 1 and forgets seen headings; other types continue from the
        // stored page.
        if (type == 0) {
            page = 1;
            hasMore = true;
            seenShowData.clear();
        }
        loadType = type;
        request = new GetCustomerDynamicShowRequest().setShopCode(BxAccount.getShopCode())
                .setPage(page);

        if (!TextUtils.isEmpty(id)) {
            request.setCustomerId(id);
        }

        request.setRequestListener(new RequestListener<VipDynamic>() {

            @Override
            public void onComplete() {
                callback.onDynamicComplete(loadType == 1);
            }

            @Override
            public void onSuccess(VipDynamic data) {
                if (data == null) {
                    if (callback != null) {
                        callback.onDynamicFailed(loadType == 1);
                    }
                } else {
                    // Anything short of mSuccess with mData and its list present is a failure, and
                    // a non-empty server message is toasted first.
                    if (data.mSuccess && data.mData != null && data.mData.mVipDynamicDatas != null) {
                        markDuplicates(data.mData);
                        page = data.mData.mPage + 1;
                        hasMore = data.mData.mHasMore;
                        callback.onDynamicLoaded(data, loadType == 1);
                    } else {
                        if (!TextUtils.isEmpty(data.mMessage)) {
                            ToastUtil.showShortToast(data.mMessage);
                        }
                        callback.onDynamicFailed(loadType == 1);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
                callback.onDynamicFailed(loadType == 1);
            }

            // Nulls repeated headings: A, A, B followed by a page with B, C keeps only the first
            // A, B and C, and DynamicListHolder hides the title bar for a null heading.
            void markDuplicates(VipDynamic.Data data) {
                for (VipDynamicData vipDynamicData : data.mVipDynamicDatas) {
                    if (vipDynamicData != null) {
                        if (seenShowData.contains(vipDynamicData.mShowData)) {
                            vipDynamicData.mShowData = null;
                        } else {
                            seenShowData.add(vipDynamicData.mShowData);
                        }
                    }
                }
            }

        });
        NetClient.send(request);
    }
}
