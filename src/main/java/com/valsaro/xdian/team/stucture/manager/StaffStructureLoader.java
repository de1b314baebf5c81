/*
 * Loads one staff member's organization structure page by page for TeamStuctureFragment and
 * reports results through TeamDataCallback. Each load call finishes any unfinished earlier request
 * and builds a GET request for the target staff uid, the current shop code and the current page.
 * It then hands that request to the fragment to enqueue. A successful response advances the page
 * counter and records the parent uid and has-more flag that callers read back through the getters.
 */
package com.valsaro.xdian.team.stucture.manager;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.stucture.TeamStuctureFragment;
import com.valsaro.xdian.team.stucture.model.StuctureModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

public class StaffStructureLoader {

    private TeamStuctureFragment fragment;
    private TeamDataCallback callback;
    private RequestTerminator requestTerminator;

    private int lastParentUid;
    private boolean hasMore = true;
    /**
     * Defaults to the signed-in user's uid, read once when the loader is built; setTargetStaffUid
     * must run before load to request another staff member.
     */
    private int targetStaffUid = BxAccount.getCurrentUser().uid;
    private int page = 1;
    /**
     * The modes are 0, 1 and 2; only reload shows the fragment's loading state, and only load-more
     * keeps the page counter instead of resetting it to 1.
     */
    public static int MODE_RELOAD = 0;
    public static int MODE_REFRESH = MODE_RELOAD + 1;
    public static int MODE_LOAD_MORE = MODE_RELOAD + 2;

    public StaffStructureLoader(TeamStuctureFragment fragment, TeamDataCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void setTargetStaffUid(int uid) {
        targetStaffUid = uid;
    }

    public String getLastParentUid() {
        return lastParentUid + "";
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void load(final int mode) {
        if (mode == MODE_RELOAD) {
            fragment.setLoading(true);
        }
        if (mode != MODE_LOAD_MORE) {
            page = 1;
        }

        // An unfinished earlier request is finished before this field is overwritten by the new
        // one.
        if (requestTerminator != null && !requestTerminator.isFinish()) {
            requestTerminator.finish();
        }

        requestTerminator = new RequestTerminator<StuctureModel>() {
            @Override
            public void onRequestComplete() {
                // Clears the loading state that a reload turned on; it is cleared here for every
                // mode.
                super.onRequestComplete();
                fragment.setLoading(false);
            }

            @Override
            public void onSuccess(StuctureModel result) {
                super.onSuccess(result);
                if (result != null && result.mData != null && result.mSuccess) {
                    // Takes the last entry of all_parent_nicks; an empty or null list counts as an
                    // empty parent uid.
                    String parentUid = result.mData.mAllParentNicks == null || result.mData.mAllParentNicks.size() == 0
                            ? null : result.mData.mAllParentNicks.get(result.mData.mAllParentNicks.size() - 1).mStaffUid;
                    // Example: parents with uids "10" then "25" give lastParentUid 25, so
                    // getLastParentUid returns "25"; no parents give 0.
                    lastParentUid = TextUtils.isEmpty(parentUid) ? 0 : Integer.parseInt(parentUid);
                    // The page advances only on success, and the request captured the page when it
                    // was built, so a failed load-more asks for the same page next time.
                    page++;
                    hasMore = result.mData.mHasMore;
                    callback.onDataLoaded(result.mData, mode);
                } else {
                    // Code 1 marks an unsuccessful or empty response; the second flag is false
                    // only for load-more.
                    callback.onEmptyChanged(1, mode != MODE_LOAD_MORE);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Code 2 marks a request error, reported with the same load-more rule before the
                // fragment handles the exception.
                callback.onEmptyChanged(2, mode != MODE_LOAD_MORE);
                fragment.handleException(e);
            }
        }.withRequestType(NetRequest.RequestType.GET)
                .withApiMethod("xshop.staff.org.home")
                .withRouter("bx/team/stucture")
                .withUrlParam("staff_uid", targetStaffUid)
                .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code)
                .withUrlParam("page", page);
        fragment.enqueueRequest(requestTerminator);
    }
}
