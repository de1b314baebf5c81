/*
 * Drives the staff picker for one shop: it fetches pages of candidate subordinates or superiors
 * for a staff uid, tracks the uids the user has ticked, and posts that selection back. The type
 * chooses both the list API and the update API with its parameter key. The type and staff uid are
 * read only when a request is built, so setType and setStaffUid affect later calls only. List
 * results go to the TeamDataCallback, loading and errors go to the fragment, and the last payload
 * is cached for parent marking and the confirm text.
 */
package com.valsaro.xdian.team.select.manager;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.select.TeamSelectStaffFragment;
import com.valsaro.xdian.team.select.model.SelectStaffModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.ArrayList;
import java.util.List;

public class StaffSelectManager {

    /**
     * Starts true and changes only when a successful response carries data; errors and empty
     * responses leave the last known value in place.
     */
    private boolean hasMore = true;
    private String shopCode;
    /**
     * Sent as staff_uid by both the list and the update request; stays 0 unless setStaffUid is
     * called.
     */
    private int staffUid;
    private TeamSelectStaffFragment fragment;
    private TeamDataCallback callback;
    private List<String> selectedUids;
    private RequestTerminator<SelectStaffModel> listRequest;
    private RequestTerminator<CommonData> updateRequest;
    // 下属 & 上级type
    //parent上级，sub下属
    private String type;
    public static String TYPE_PARENT = "parent";
    public static String TYPE_SUB = "sub";
    private SelectStaffModel staffModel;//选择员工集合
    public static int MODE_INIT = 0;
    public static int MODE_REFRESH = 1;
    public static int MODE_LOAD_MORE = 2;
    /**
     * Next page to request: a non-load-more call resets it to 1, and each successful page adds
     * one, so INIT sends page=1 and leaves 2, and the following LOAD_MORE sends page=2.
     */
    private int page = 1;
    //分页加载

    public StaffSelectManager(TeamSelectStaffFragment fragment, TeamDataCallback callback) {
        this.shopCode = BxAccount.getShopCode();
        this.fragment = fragment;
        this.callback = callback;
        this.type = TYPE_SUB;
        this.selectedUids = new ArrayList<>();
    }

    public List<String> getSelectedUids() {
        return selectedUids;
    }

    public void selectOnly(String uid) {
        selectedUids.clear();
        selectedUids.add(uid);
    }

    public void updateSelection(boolean isSelect, String uid) {
        if (isSelect) {
            selectedUids.add(uid);
        } else {
            selectedUids.remove(uid);
        }
    }

    /**
     * Fills the confirm string with the number of ticked uids and the total count of the last
     * loaded payload, e.g. 3 ticked of 12 gives the arguments 3 and 12; a list load must have
     * succeeded first, since staffModel is read.
     */
    public String getConfirmText(Context context) {
        return String.format(context.getString(R.string.team_select_staff_confirm_config), selectedUids.size(), staffModel.mCount);
    }

    public void setStaffUid(int uid) {
        staffUid = uid;
    }

    public void setType(String type) {
        // Null or empty falls back to sub; any other value than sub is treated as parent when the
        // APIs are chosen.
        this.type = TextUtils.isEmpty(type) ? TYPE_SUB : type;
    }

    public boolean hasMore() {
        return hasMore;
    }

    //选择单个上级小二
    public void selectSingleParent(int checkedPosition) {
        // Marks only the bean at checkedPosition as chosen and clears all others; a position
        // outside the list clears every one, and nothing happens before a payload has loaded.
        if (null != staffModel) {
            List<SelectStaffModel.ParentAltListsBean> altListsBeanList = staffModel.mParentAltLists;
            int count = altListsBeanList.size();
            for (int i = 0; i < count; i++) {
                SelectStaffModel.ParentAltListsBean parentAltListsBean = altListsBeanList.get(i);
                if (checkedPosition == i) {
                    parentAltListsBean.mSingleChosen = true;
                } else {
                    parentAltListsBean.mSingleChosen = false;
                }
            }

        }
    }

    // 上下级共用select列表
    public void loadAltList(final int mode) {
        final String api = type.equals(TYPE_SUB) ? "xshop.staff.sub.alt.list" : "xshop.staff.parent.alt.list";
        if (mode == MODE_INIT) {
            fragment.showLoading(true);
        }
        if (mode != MODE_LOAD_MORE) {
            page = 1;
        }
        // An unfinished earlier list request is finished before its reference is replaced by the
        // new one.
        if (null != listRequest && !listRequest.isFinish()) {
            listRequest.finish();
        }
        listRequest = new RequestTerminator<SelectStaffModel>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                fragment.showLoading(false);
            }

            @Override
            public void onSuccess(SelectStaffModel staffModel) {
                super.onSuccess(staffModel);
                if (staffModel != null && staffModel.mData != null) {
                    page++;
                    hasMore = staffModel.mData.mHasMore;
                    StaffSelectManager.this.staffModel = staffModel.mData;
                    callback.onDataLoaded(staffModel.mData, mode);
                } else {
                    // State 1 marks an empty response and state 2 below an error; the flag is true
                    // for init and refresh, false for load-more.
                    callback.onEmptyChanged(1, mode != MODE_LOAD_MORE);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onEmptyChanged(2, mode != MODE_LOAD_MORE);
                fragment.handleException(e);
            }

        }.withRequestType(NetRequest.RequestType.GET)
                .withApiMethod(api)
                .withUrlParam("shop_code", shopCode)
                .withUrlParam("staff_uid", staffUid)
                .withUrlParam("page", page);
        fragment.sendRequest(listRequest);
    }

    public void submitSelection() {
        final String api;
        String staffUidKey;
        if (type.equals(TYPE_SUB)) {
            api = "xshop.staff.sub.alt.update";
            staffUidKey = "child_uids";
        } else {
            api = "xshop.staff.parent.alt.update";
            staffUidKey = "parent_uid";
        }
        // Joins the uids with commas and no trailing comma, e.g. 11, 22, 33 become "11,22,33"; an
        // empty selection sends an empty string.
        StringBuilder builder = new StringBuilder();
        int count = selectedUids.size();
        for (int i = 0; i < count; i++) {
            String uid = selectedUids.get(i);
            if (i == count - 1) {
                builder.append(uid);
            } else {
                builder.append(uid + ",");
            }
        }
        updateRequest = new RequestTerminator<CommonData>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
            }

            @Override
            public void onSuccess(CommonData commonData) {
                super.onSuccess(commonData);
                // A null body or success false counts as not saved, and then, as on error, the
                // ticked uids are kept.
                boolean saved = commonData != null && commonData.success;
                if (saved) {
                    selectedUids.clear();
                }
                fragment.finishIfSuccess(saved);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                fragment.finishIfSuccess(false);
            }
        }.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod(api)
                .withEntityParam("shop_code", shopCode)
                .withEntityParam("staff_uid", staffUid)
                .withEntityParam(staffUidKey, builder.toString());
        fragment.sendRequest(updateRequest);
    }

}
