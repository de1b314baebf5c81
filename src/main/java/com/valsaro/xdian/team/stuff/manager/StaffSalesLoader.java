/*
 * Loads one page of sales data for one staff member and one period, and keeps the page cursor and
 * has-more flag between calls. Each load builds a RequestTerminator and hands it to the fragment
 * to send. Its callbacks advance the page, report data or an empty state through TeamDataCallback,
 * and hide the fragment's loading indicator. Starting a new load finishes any earlier request that
 * has not finished yet.
 */
package com.valsaro.xdian.team.stuff.manager;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.stuff.StaffDetailFragment;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

/**
 * Desc: 成员详情页销售数据加载器
 */

public class StaffSalesLoader {
    public static int MODE_REFRESH = 0;
    public static int MODE_FIRST_PAGE = 1;
    public static int MODE_LOAD_MORE = 2;

    private StaffDetailFragment fragment;
    private RequestTerminator requestTerminator;
    private TeamDataCallback callback;
    private long staffUid = 0;
    private String nick = "";
    private int page = 1;
    private boolean hasMore = true;
    private String periodTime;

    public StaffSalesLoader(StaffDetailFragment fragment, TeamDataCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        String currentDate = TimeUtils.getCurrentDate();
        // The default period is the current date string without its last three characters, so a
        // 10-character date keeps its first 7.
        periodTime = currentDate.substring(0, currentDate.length() - 3);
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setPeriodTime(String time) {
        periodTime = time;
    }

    public void setStaffUid(long staffUid) {
        this.staffUid = staffUid;
    }

    /**
     * Only MODE_REFRESH shows the loading indicator, but onRequestComplete hides it in every mode.
     * Refresh and first-page loads restart at page 1, while load-more keeps the page advanced by
     * the last success.
     */
    public void loadSales(final int mode) {
        if (mode == MODE_REFRESH) {
            fragment.showLoading(true);
        }

        if (mode != MODE_LOAD_MORE) {
            page = 1;
        }

        // Ends an earlier request that is still running before the reference is replaced, so the
        // loader tracks only the newest one.
        if (requestTerminator != null && !requestTerminator.isFinish()) {
            requestTerminator.finish();
        }

        requestTerminator = new RequestTerminator<StaffDetailModel>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                fragment.showLoading(false);
            }

            @Override
            public void onSuccess(StaffDetailModel response) {
                super.onSuccess(response);
                if (response != null && response.mData != null) {
                    // The page advances only on a non-empty response, so the next load-more asks
                    // for the following page. mBasicInfo must be non-null here, or reading the
                    // nick throws.
                    page ++;
                    hasMore = response.mData.mHasMore;
                    nick = response.mData.mBasicInfo.mNick;
                    callback.onDataLoaded(response.mData, mode);
                } else {
                    // 1: no result
                    callback.onEmptyChanged(1, mode != MODE_LOAD_MORE);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // 2: network error
                callback.onEmptyChanged(2, mode != MODE_LOAD_MORE);
                fragment.handleException(e);
            }
        };
        // The parameters are read now, so page holds its value from before this response's
        // increment, and shop_code comes from the shop that is current at call time.
        requestTerminator
                .withApiMethod("xshop.staff.sale.get")
                .withRequestType(NetRequest.RequestType.GET)
                .withUrlParam("period_time", periodTime)
                .withRouter("bx/team/staff_sales")
                .withUrlParam("staff_uid", staffUid)
                .withUrlParam("page", page)
                .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code);
        fragment.sendRequest(requestTerminator);
    }
}
