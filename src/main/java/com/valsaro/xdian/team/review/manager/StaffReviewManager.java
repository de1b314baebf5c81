/*
 * Drives the network side of the join-application page. loadApplyList fetches the apply list,
 * keeps the last returned model and passes it to the TeamDataCallback along with the load mode. It
 * reports status 1 for an empty reply and 2 for an error. updateApplyStatus posts a new status for
 * one apply id, rewrites that entry in the kept model on success and hands the list back to the
 * fragment. Each method first ends its own unfinished previous request, and both clear the
 * fragment's loading state when a request completes.
 */
package com.valsaro.xdian.team.review.manager;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.review.TeamStaffReviewFragment;
import com.valsaro.xdian.team.review.model.StaffReviewModel;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

/**
 * 员工入驻审核
 */

public class StaffReviewManager {
    /**
     * Load modes passed to loadApplyList and forwarded unchanged to the callback.
     */
    public static int MODE_INIT = 0;
    public static int MODE_REFRESH = 1;
    public static int MODE_LOAD_MORE = 2;

    private RequestTerminator listRequest;
    private TeamStaffReviewFragment fragment;
    private TeamDataCallback callback;

    private RequestTerminator updateRequest;
    /**
     * List model from the last successful load. updateApplyStatus edits and returns its entries,
     * so a list load must have succeeded before any update runs.
     */
    private StaffReviewModel reviewModel;

    public StaffReviewManager(TeamStaffReviewFragment fragment, TeamDataCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void loadApplyList(final int mode) {
        //初始化时正在转圈
        if (mode == MODE_INIT) {
            // Only the first load shows the loading indicator, but every completed list request
            // clears it.
            fragment.setLoading(true);
        }

        // Ends a list request that is still in flight before a new one replaces it.
        if (listRequest != null && !listRequest.isFinish()) {
            listRequest.finish();
        }

        listRequest = new RequestTerminator<StaffReviewModel>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                fragment.setLoading(false);
            }

            @Override
            public void onSuccess(StaffReviewModel model) {
                super.onSuccess(model);
                if (model == null || model.mData == null) {
                    // needReset is false only for load-more, so init and refresh ask for a reset
                    // on an empty reply.
                    callback.onEmptyChanged(1, mode != MODE_LOAD_MORE);
                    return;
                }
                reviewModel = model.mData;
                callback.onDataLoaded(model.mData, mode);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onEmptyChanged(2, mode != MODE_LOAD_MORE);
                fragment.handleException(e);
            }
        }.withRequestType(NetRequest.RequestType.GET).withRouter("bx/team/staff_review")
                .withApiMethod("xshop.staff.apply.list.get");
        fragment.sendRequest(listRequest);
    }

    public void updateApplyStatus(final String applyId, final String newStatus) {
        fragment.setLoading(true);

        if (updateRequest != null && !updateRequest.isFinish()) {
            updateRequest.finish();
        }

        updateRequest = new RequestTerminator<CommonData>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                fragment.setLoading(false);
            }

            @Override
            public void onSuccess(CommonData data) {
                super.onSuccess(data);
                // 更新本地缓存
                boolean saved = data != null && data.success;
                if (saved) {
                    //更新列表[审核状态]
                    for (StaffReviewModel.ReviewListsBean bean : reviewModel.mReviewLists) {
                        // Every entry with a matching apply id changes, so duplicates all take the
                        // new status. Nothing changes when the post was not saved.
                        if (bean.mApplyId.equals(applyId))
                            bean.mApplyStatus = newStatus;
                    }
                }
                // The list is returned even on failure, with the server message, or a default
                // retry message when the reply is null.
                fragment.onReviewsLoaded(saved, reviewModel.mReviewLists, data != null ? data.message : "操作失败,请重试");
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                fragment.onReviewsLoaded(false, reviewModel.mReviewLists, "操作失败,请重试");
                fragment.handleException(e);
            }
        }.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.staff.apply.update")
                .withEntityParam("apply_id", applyId)
                .withEntityParam("new_status", newStatus);
        fragment.sendRequest(updateRequest);
    }
}
