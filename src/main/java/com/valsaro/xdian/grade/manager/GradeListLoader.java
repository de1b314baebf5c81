/*
 * Requests the grade configuration list through the owning activity and flattens the response into
 * rows for a LoadCallback. The activity is held weakly: a request is sent only while it is alive,
 * and responses that arrive after it is gone are dropped. Top-level rows pass through in order,
 * while each group is expanded into a header followed by its members, each tagged with a group
 * number. Failures, errors and empty data all end in onEmpty.
 */
package com.valsaro.xdian.grade.manager;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.grade.manager.model.DelItemModel;
import com.valsaro.xdian.grade.manager.model.GradeMgrListModel;
import com.valsaro.xdian.grade.manager.model.GroupItemModel;
import com.valsaro.xdian.grade.manager.model.GroupTitleModel;
import com.valsaro.xdian.grade.manager.model._BaseItemModel;
import com.valsaro.xdian.grade.manager.request.GetListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载职级配置列表，并将分组展开为列表条目
 */
public class GradeListLoader {

    private WeakReference<GradeManagerActivity> activityRef;
    private LoadCallback listener;

    private GetListRequest request;

    public GradeListLoader(GradeManagerActivity activity, LoadCallback listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * Sends a fresh request while the activity is alive; otherwise finishes the last request if it
     * is still running.
     */
    public void load() {
        if (activityRef != null && activityRef.get() != null) {
            request = new GetListRequest();
            request.setRequestListener(new ListRequestListener());
            activityRef.get().sendRequest(request);
        } else {
            if (request != null && !request.isFinish()) {
                request.finish();
            }
        }
    }

    private class ListRequestListener implements RequestListener<GradeMgrListModel> {

        public ListRequestListener() {
            if (listener == null) {

            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(GradeMgrListModel result) {
            // No body or no data gives onEmpty. A failure flag or an empty list toasts the server
            // message, if there is one, and then gives onEmpty. Only a non-empty success reaches
            // onLoaded.
            if (activityRef != null && activityRef.get() != null && listener != null) {
                if (result == null || result.mData == null) {
                    listener.onEmpty();
                } else if (!result.mSuccess || result.mData.mItems == null || result.mData.mItems.size() == 0) {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    }
                    listener.onEmpty();
                } else {
                    List<_BaseItemModel> items = convertItems(result.mData.mItems);
                    listener.onLoaded(items);
                }
            }
        }

        /**
         * Skips null or invalid entries and those without a row object, expands groups in place,
         * and drops other row types. For [row A, group G, null], with G holding members m1 and m2,
         * the result is [A, G header, m1, m2].
         */
        private List<_BaseItemModel> convertItems(List<GradeMgrListModel.GradeMgrItemModel> origins) {
            List<_BaseItemModel> items = new ArrayList<>();
            for (GradeMgrListModel.GradeMgrItemModel origin : origins) {
                if (origin == null || !origin.isValidity()) {
                    continue;
                }
                Object rowObject = origin.getItem();
                if (rowObject == null) {
                    continue;
                }
                if (rowObject instanceof GroupItemModel) {
                    List<_BaseItemModel> expandedItem = expandGroup((GroupItemModel) rowObject);
                    if (expandedItem != null) {
                        items.addAll(expandedItem);
                    }
                    continue;
                }
                if (rowObject instanceof _BaseItemModel) {
                    items.add((_BaseItemModel) rowObject);
                }
            }
            return items;
        }

        /**
         * 将分组展开为条目列表，首项为分组标题；分组无效时返回null
         */
        private List<_BaseItemModel> expandGroup(GroupItemModel group) {
            if (!group.isValidity()) {
                return null;
            }
            List<_BaseItemModel> items = new ArrayList<>();
            // groupId从1开始
            int groupId = 1;
            // Empty or null inner lists are skipped without using up a number. For [a, b], [],
            // [c], rows a and b get group 1 and c gets group 2.
            for (List<GradeMgrListModel.GradeMgrItemModel> rowList : group.mItems) {
                if (rowList == null || rowList.size() == 0) {
                    continue;
                }
                for (GradeMgrListModel.GradeMgrItemModel item : rowList) {
                    if (item.getItem() instanceof _BaseItemModel) {
                        _BaseItemModel baseItem = (_BaseItemModel) item.getItem();
                        // Each row gets the id "groupId_N" and the index N, where N is the number
                        // of its inner list.
                        baseItem.mGroupId = "groupId_" + groupId;
                        baseItem.mGroupIndex = groupId;
                        // DelItemModel rows also get N appended to their title, so "X" in group 3
                        // becomes "X3".
                        if (baseItem instanceof DelItemModel) {
                            ((DelItemModel) baseItem).mTitle += groupId;
                        }
                        items.add(baseItem);
                    }
                }
                groupId++;
            }
            // The header is inserted at index 0 after the loop and carries the group's key and
            // title.
            GroupTitleModel title = new GroupTitleModel();
            title.setKey(group.mKey);
            title.mTitle = group.mTitle;
            items.add(0, title);
            return items;
        }

        @Override
        public void onError(Exception e) {
            // Errors are reported like an empty result, which the activity shows as a retry state.
            if (activityRef != null && activityRef.get() != null && listener != null) {
                listener.onEmpty();
            }
        }
    }

    interface LoadCallback {
        void onLoaded(List<_BaseItemModel> items);

        void onEmpty();
    }
}
