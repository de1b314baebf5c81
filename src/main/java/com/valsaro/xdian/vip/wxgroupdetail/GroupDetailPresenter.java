/*
 * Loads the paged detail list for one group id and turns each response into the row models the
 * list shows. reload, search and loadMore all go through requestPage. requestPage builds a
 * DetailInfoRequest from the shared paging state (pageIndex, keyword, withHeader) and queues it on
 * the activity, which is held by a weak reference. Each request gets its own PageRequestListener,
 * which reports start, data, failure and finish to the DetailCallback. On success it advances
 * pageIndex and stores hasMore. First-page and search responses also get group-info, divider and
 * tab rows placed before the member rows.
 */
package com.valsaro.xdian.vip.wxgroupdetail;

import android.text.TextUtils;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.vip.wxgroupdetail.model.BaseItemModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.BundleLineModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.GroupDetailListModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.TabInfoModel;
import com.valsaro.xdian.vip.wxgroupdetail.request.DetailInfoRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailPresenter extends BackView {
    /**
     * Every method receives true for first-page and search loads (page types 1 and 2) and false
     * for load-more (page type 3).
     */
    interface DetailCallback{
        void onRequestStart(boolean isLoadMore,int pageType);
        void onDataLoaded(boolean isLoadMore,List<? extends BaseItemModel> itemModels, GroupDetailListModel.Data data);
        void onRequestFinished(boolean isLoadMore);
        void onRequestFailed(boolean isLoadMore);
    }
    /**
     * Next page to request. reload and search reset it to 1, and each successful response
     * increments it, so once page 1 has loaded, loadMore asks for page 2.
     */
    private int pageIndex = 1;
    private String keyword;
    /**
     * Copied from the last successful response's mHasMore and returned by hasMore().
     */
    private boolean hasMore = true;
    private boolean withHeader;
    private String groupId;
    private DetailCallback callback;
    private DetailInfoRequest request;
    /**
     * Weak so the presenter does not keep the activity alive; requestPage and every listener
     * callback check it first.
     */
    private WeakReference<DetailActivity> activityRef;
    public GroupDetailPresenter(String groupId, DetailCallback callback, DetailActivity activity) {
        this.groupId = groupId;
        this.callback = callback;
        activityRef = new WeakReference<DetailActivity>(activity);
    }

    public void reload(){
        pageIndex = 1;
        hasMore = true;
        // Clears any search, so the following loadMore calls keep paging the unfiltered list.
        keyword = "";
        withHeader = false;
        requestPage(1);
    }

    public void search(String keyword,boolean withHeader){
        pageIndex = 1;
        hasMore = true;
        this.keyword = keyword;
        this.withHeader = withHeader;
        requestPage(2);
    }


    /**
     * Reuses the pageIndex, keyword and withHeader left by the last reload or search, and does
     * nothing while a request is still running.
     */
    public void loadMore(){
        requestPage(3);
    }
    public boolean hasMore(){
        return hasMore;
    }

    /**
     * @param pageType 页面类型
     *                 1->第一页;
     *                 2->搜索第一页;
     *                 3->下一页;
     */
    private void requestPage(int pageType){
        // Once the activity is gone, a running request is finished and no new one starts.
        if(activityRef==null||activityRef.get()==null){
            if(request!=null&&!request.isFinish()){
                request.finish();
            }
            return;
        }
        // 如果已经有请求了：刷新或搜索时结束旧请求（先通知其完成），加载更多时不再请求
        if(request!=null&&!request.isFinish()){
            if(pageType==3){
                return;
            }
            // The replaced request's listener is told it completed, so the callback gets
            // onRequestFinished for it before the new request starts.
            request.mRequestListener.onComplete();
            request.finish();
        }
        // keyword goes out as the order name; withHeader and the page type together set the order
        // type.
        request = new DetailInfoRequest(groupId)
                .setPage(pageIndex)
                .setOrderName(keyword)
                .setOrderType(withHeader,pageType);
        request.setRequestListener(new PageRequestListener(pageType));
        activityRef.get().addRequest(request);

    }

    /**
     * One listener per request; it captures at construction whether the request is a refresh, so a
     * late response is reported with the type it was started with.
     */
    private class PageRequestListener implements RequestListener<GroupDetailListModel>{
        boolean isRefresh;
        int requestType;
        public PageRequestListener(int pageType){
            // True for page types 1 and 2 and false for type 3; every callback from this listener
            // receives this flag.
            isRefresh = pageType!=3;
            requestType = pageType;
            // onRequestStart fires here, while requestPage is still building the request and
            // before it is queued.
            if(callback!=null){
                callback.onRequestStart(isRefresh,pageType);
            }
        }
        @Override
        public void onComplete() {
            if(activityRef!=null&&activityRef.get()!=null){
                if(callback!=null) callback.onRequestFinished(isRefresh);
            }
        }

        @Override
        public void onSuccess(GroupDetailListModel result) {
            if(activityRef!=null&&activityRef.get()!=null){
                if(callback!=null){
                    // A response counts only if it has data and its success flag is set; anything
                    // else goes to onRequestFailed.
                    boolean success = result.mData!=null&&result.mSuccess;
                    if(success){
                        // pageIndex advances even when the built row list turns out empty.
                        pageIndex++;
                        hasMore = result.mData.mHasMore;
                        List<? extends BaseItemModel> data = buildItems(isRefresh,result.mData);
                        // An empty row list is reported as a failure. For a refresh this happens
                        // only when there is no group info, no usable tab and no member item.
                        if(data.size()==0){
                            callback.onRequestFailed(isRefresh);
                        }else {
                            callback.onDataLoaded(isRefresh,data,result.mData);
                        }
                    }else {
                        callback.onRequestFailed(isRefresh);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if(activityRef!=null&&activityRef.get()!=null){
                if(callback!=null) callback.onRequestFailed(isRefresh);
            }
        }

        /**
         * Builds rows in display order. A refresh gets group info (stamped with the response's
         * group id), then a divider and the tab row if any tab survives, then the member items. A
         * load-more gets only the member items.
         */
        private List<? extends BaseItemModel> buildItems(boolean isRefresh,GroupDetailListModel.Data data){
            List<BaseItemModel> items = new ArrayList<>();
            if(isRefresh){ // 如果是刷新，则添加一些特殊组件
                if(data.mGroupInfoModel!=null){
                    data.mGroupInfoModel.mGroupId = data.mGroupId;
                    items.add(data.mGroupInfoModel);
                }
                TabInfoModel tabInfoModel = buildTabInfo(data);
                if(tabInfoModel!=null){
                    items.add(new BundleLineModel());
                    items.add(tabInfoModel); // 分类
                    // The built tab model is written back onto the response data, which
                    // onDataLoaded also receives.
                    data.mTabInfoModel = tabInfoModel;
                }
            }
            if(data.mItems!=null&&data.mItems.size()>0){
                items.addAll(data.mItems);
            }
            return items;

        }

        /**
         * The active tab is the one whose mOrderName matches the response's mOrderName; it gets
         * the response's mOrderType, and every other tab gets an empty sort type. Null entries are
         * skipped, and null is returned when no tab is left. Example: with tabs A and B, order
         * name B and order type desc, B gets desc and A gets the empty type. TextUtils.equals
         * treats two nulls as equal.
         */
        private TabInfoModel buildTabInfo(GroupDetailListModel.Data data){
            TabInfoModel tabInfoModel = null;
            if(data.mTabInfo!=null&&data.mTabInfo.size()!=0){
                List<TabInfoModel.TabItemModel> tabItems = new ArrayList<>();
                for(TabInfoModel.TabItemModel tabItemModel : data.mTabInfo){
                    if(tabItemModel==null){
                        continue;
                    }
                    String orderName = tabItemModel.mOrderName;
                    boolean isActive = TextUtils.equals(orderName,data.mOrderName);
                    if (isActive) {
                        tabItemModel.mSortType = data.mOrderType;
                    } else {
                        tabItemModel.mSortType = "";
                    }
                    tabItems.add(tabItemModel);
                }
                if(tabItems.size()!=0){
                    tabInfoModel = new TabInfoModel(tabItems);
                }
            }
            return tabInfoModel;
        }
    }

}
