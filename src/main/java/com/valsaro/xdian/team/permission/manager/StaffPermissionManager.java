/*
 * Loads one staff member's permissions for a shop and saves edits back, keeping the chosen
 * permission ids between the two calls. setStaffUid must run before loadPermissions or
 * submitPermissions, because the uid is read when each request is built. A load clears the chosen
 * ids, flags each permission the staff already holds, and passes the data to the callback. The
 * view's toggles then adjust the ids through setSelected, and submitPermissions posts them as one
 * comma-joined string, reporting the outcome to the fragment.
 */
package com.valsaro.xdian.team.permission.manager;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.permission.TeamPermissionFragment;
import com.valsaro.xdian.team.permission.model.PermissionModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.ArrayList;
import java.util.List;

public class StaffPermissionManager {

    /**
     * Mode passed to loadPermissions. Only MODE_SHOW_PROGRESS shows the loading indicator, and any
     * mode except MODE_SILENT lets empty or error states surface through onEmptyChanged.
     */
    public static int MODE_SHOW_PROGRESS = 0;
    public static int MODE_HIDDEN = 1;
    public static int MODE_SILENT = 2;

    /**
     * Chosen permission ids are kept as strings, so remove(Object) matches the value instead of
     * treating an int as a list index.
     */
    private List<String> selectedIds;
    private TeamPermissionFragment view;
    private String shopCode;
    private TeamDataCallback listener;
    private String staffUid;
    private RequestTerminator permissionRequest;
    private RequestTerminator updateRequest;

    public StaffPermissionManager(TeamPermissionFragment view, TeamDataCallback listener) {
        this.shopCode = BxAccount.getShopCode();
        this.view = view;
        this.listener = listener;
        selectedIds = new ArrayList<>();
    }

    // 标记权限选中状态, 供权限更新时使用.
    public void setSelected(boolean chosen, int permissionId) {
        if (chosen) {
            selectedIds.add(String.valueOf(permissionId));
        } else {
            selectedIds.remove(String.valueOf(permissionId));
        }
    }

    public void setStaffUid(String staffUid) {
        this.staffUid = staffUid;
    }

    public void loadPermissions(int mode) {
        if (mode == MODE_SHOW_PROGRESS) {
            view.showLoading(true);
        }
        // Ends a still-running earlier load before starting another, so only one permission
        // request is tracked here at a time.
        if (permissionRequest != null && !permissionRequest.isFinish()) {
            permissionRequest.finish();
        }
        permissionRequest = new RequestTerminator<PermissionModel>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                // Hides the indicator after every outcome, even in modes that never showed it.
                view.showLoading(false);
            }

            @Override
            public void onSuccess(PermissionModel result) {
                super.onSuccess(result);
                if (result == null || result.mData == null) {
                    // Type 1 marks an empty result and type 2 below marks an error; in MODE_SILENT
                    // the second argument is false.
                    listener.onEmptyChanged(1, mode != MODE_SILENT);
                    return;
                }
                // Cleared before marking so ids from a previous load don't carry over; only held
                // ids that also appear in the full list are added back.
                selectedIds.clear();
                for (PermissionModel.UserPermissionBean bean : result.mData.mUserPermission) {
                    markChosen(result.mData.mAllPermissions, bean.mPermissionId);
                }
                listener.onDataLoaded(result.mData, mode);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                listener.onEmptyChanged(2, mode != MODE_SILENT);
                view.handleException(e);
            }
        }.withRequestType(NetRequest.RequestType.GET)
                .withApiMethod("xshop.staff.permission.get")
                .withRouter("bx/team/staff_permission")
                .withUrlParam("shop_code", shopCode)
                .withUrlParam("staff_uid", staffUid);
        view.sendRequest(permissionRequest);
    }

    // 在全部权限中标记员工已有的权限
    private void markChosen(List<PermissionModel.AllPermissionsBean> list, int permissionId) {
        // Stops at the first match. For example, held id 7 sets mChosen on the entry whose
        // mPermissionsId is 7 and adds "7" to the selection, while an id absent from the list
        // changes nothing.
        for (PermissionModel.AllPermissionsBean bean : list) {
            if (bean.mPermissionsId == permissionId) {
                bean.mChosen = true;
                setSelected(true, permissionId);
                break;
            }
        }
    }

    public void submitPermissions() {
        String permissions = "";
        // Joins ids with commas and no trailing comma: ["3","7","12"] gives "3,7,12", and an empty
        // selection sends an empty string.
        StringBuilder sb = new StringBuilder(permissions);
        int size = selectedIds.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                sb.append(selectedIds.get(i));
            } else {
                sb.append(selectedIds.get(i)).append(",");
            }
        }

        updateRequest = new RequestTerminator<CommonData>() {

            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
            }

            @Override
            public void onSuccess(CommonData result) {
                super.onSuccess(result);
                boolean saved = result != null && result.success;
                // The selection is cleared only on a confirmed save; on a failed response or an
                // error it stays as it was.
                if (saved) {
                    selectedIds.clear();
                }
                view.onSaveResult(saved);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                view.onSaveResult(false);
            }
        }.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.staff.permission.update")
                .withEntityParam("staff_uid", staffUid)
                .withEntityParam("new_permission", sb.toString())
                .withEntityParam("shop_code", shopCode);
        view.sendRequest(updateRequest);
    }
}
