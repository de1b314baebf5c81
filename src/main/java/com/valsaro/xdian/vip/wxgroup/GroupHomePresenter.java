/*
 * Loads the group list for the current shop and sends the result to a GroupHomeCallback. refresh
 * starts a GET request for the xshop.wxgroup.list method and queues it through the fragment,
 * unless an earlier request is still unfinished. The fragment is held through a WeakReference, and
 * each handler is skipped once the fragment is gone. A successful response with data reports
 * top-bar data first, then either the empty state or the loaded data.
 */
package com.valsaro.xdian.vip.wxgroup;

import android.text.TextUtils;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.wxgroup.model.GroupListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.lang.ref.WeakReference;

public class GroupHomePresenter extends BackView {

    /**
     * The reference is weak so a pending request does not keep the fragment reachable.
     */
    private WeakReference<GroupHomeFragment> fragmentRef;
    private GroupHomeCallback callback;
    /**
     * Holds the last request built; its isFinish state stops refresh from starting a second
     * request in parallel.
     */
    private RequestTerminator<GroupListModel> requestTerminator;

    public GroupHomePresenter(GroupHomeFragment activity, GroupHomeCallback callback) {
        this.fragmentRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    public void refresh() {
        requestList();
    }

    private void requestList() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            // A request that is still running turns this call into a no-op, so quick repeated
            // refreshes from pull-down, retry or an event collapse into one.
            if (requestTerminator != null && !requestTerminator.isFinish()) {
                return;
            }
            final GroupHomeFragment fragmentFinal = fragmentRef.get();
            requestTerminator = new RequestTerminator<GroupListModel>() {

                @Override
                public void onRequestComplete() {
                    super.onRequestComplete();
                    // Each handler checks the fragment reference again because the response can
                    // arrive after the fragment has been collected.
                    if (callback != null && fragmentRef != null && fragmentRef.get() != null) {
                        callback.onRequestFinish();
                    }
                }

                @Override
                public void onSuccess(GroupListModel data) {
                    super.onSuccess(data);

                    if (callback != null && fragmentRef != null && fragmentRef.get() != null) {
                        // Success needs a non-null body, a non-null mData and mSuccess true;
                        // anything else goes to onError. For example, mSuccess false with data
                        // present gives onError, not onEmptyData.
                        if (data != null && data.mData != null && data.mSuccess) {
                            callback.onTopBarData(data.mData);

                            // A null or empty item list shows mMessage as a toast when it has
                            // text, then ends with onEmptyData and skips onDataLoaded.
                            if (data.mData.mItems == null || data.mData.mItems.size() == 0) {
                                if (!TextUtils.isEmpty(data.mMessage)) {
                                    ToastUtil.showShortToast(data.mMessage);
                                }
                                callback.onEmptyData();
                                return;
                            }
                            callback.onDataLoaded(data.mData);
                        } else {
                            callback.onError();
                        }
                    }

                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    if (callback != null && fragmentRef != null && fragmentRef.get() != null) {
                        callback.onError();
                    }
                }
            };
            requestTerminator.withApiMethod("xshop.wxgroup.list");
            // The shop is read when the request is built, so shop_code follows whichever shop is
            // current at that moment.
            requestTerminator.withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code);
            requestTerminator.withRequestType(NetRequest.RequestType.GET);
            fragmentFinal.addRequest(requestTerminator);
        } else {
            // With the fragment gone, no new request is built, and any unfinished request is told
            // to finish.
            if (requestTerminator != null && !requestTerminator.isFinish()) {
                requestTerminator.finish();
            }
        }
    }

    /**
     * The fragment's viewCallback implements this interface. For one response, onTopBarData comes
     * before onEmptyData or onDataLoaded, and onRequestFinish is called from onRequestComplete.
     */
    interface GroupHomeCallback {

        void onEmptyData();

        void onDataLoaded(GroupListModel.Data data);

        void onRequestFinish();

        void onTopBarData(GroupListModel.Data data);

        void onError();
    }

}
