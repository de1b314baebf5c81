/*
 * Pages the home product list for one tab. refresh restarts at page 1, and loadMore asks for the
 * next page. Each valid reply becomes items with a bundle line after each one, and products get a
 * subtype from their image count. When a refresh fails, the listener receives a single
 * EmptyModel(1) row, and an empty refresh result gives EmptyModel(0). A failed load more goes to
 * onLoadError instead. release drops the listener, so later replies are ignored.
 */
package com.valsaro.xdian.home.home.presenter;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.home.home.model.EmptyModel;
import com.valsaro.xdian.home.home.model.HomeItemModel;
import com.valsaro.xdian.home.home.model.HomeListModel;
import com.valsaro.xdian.home.home.model.ProductModel;
import com.valsaro.xdian.home.home.request.ListRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.BundleLineModel;

import java.util.ArrayList;
import java.util.List;

public class ListPresenter extends BackView{
    private ListListener listener;
    private ListRequest request;
    private boolean hasMore;
    private int page = 1;

    public ListPresenter(ListListener listener) {
        this.listener = listener;
    }

    /**
     * Also finishes a running request, so nothing from it reaches the old listener.
     */
    public void release() {
        listener = null;
        if (request != null && !request.isFinish()) {
            request.finish();
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Refresh resets paging; a request still running is finished, so its late reply is dropped.
     */
    public void refresh(String tab) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        page = 1;
        hasMore = true;
        requestList(2, tab);
    }

    /**
     * Ignored while another request is still running.
     */
    public void loadMore(String tab) {
        requestList(3, tab);
    }

    /**
     * page advances only on a valid reply, so a failed load more asks for the same page again.
     */
    private void requestList(int type, String tab) {
        if (request == null || request.isFinish()) {
            request = new ListRequest(page, BxAccount.getCurrentShop().shop_code).setTab(tab);
            request.setRequestListener(new ListCallback(type));
            ApiBlockManager.sendRequest(request);
        }
    }

    private List<BaseItemModel> buildItems(HomeListModel listModel) {
        List<BaseItemModel> itemModels = new ArrayList<BaseItemModel>();
        for (HomeItemModel model : listModel.mData.mItems) {
            BaseItemModel item = model.getItem();
            if (item != null) {
                if (item instanceof ProductModel) {
                    normalizeProduct((ProductModel) item);
                }
                itemModels.add(item);
                itemModels.add(new BundleLineModel());
            }
        }
        return itemModels;
    }

    private void normalizeProduct(ProductModel product) {
        // The image count picks the layout. One image gives "single". Four images become five,
        // with a placeholder inserted at index 2, and give "multi". Any other count gives "multi".
        if (product.mItemImgs.size() == 1) {
            product.mSubType = "single";
        } else if (product.mItemImgs.size() == 4) {
            // four images get a placeholder in the third slot
            product.mItemImgs.add(2, "IMAGE_PLACE_HOLDER_XXXOOO");
            product.mSubType = "multi";
        } else {
            product.mSubType = "multi";
        }
    }

    public interface ListListener {
        void onListLoaded(List<BaseItemModel> items, boolean refresh);

        void onRequestFinished(boolean refresh);

        void onLoadError(boolean refresh);
    }

    private class ListCallback implements RequestListener<HomeListModel> {
        boolean refresh;

        public ListCallback(int type) {
            // Any type other than 3 counts as a refresh. refresh passes 2 and loadMore passes 3.
            this.refresh = type != 3;
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onRequestFinished(refresh);
            }
        }

        @Override
        public void onSuccess(HomeListModel result) {
            if (listener != null) {
                if (result == null || !result.isValidity()) {
                    if (refresh) {
                        List<BaseItemModel> itemModels = new ArrayList<>();
                        EmptyModel errorModel = new EmptyModel(1);
                        itemModels.add(errorModel);
                        listener.onListLoaded(itemModels, refresh);
                    } else {
                        listener.onLoadError(refresh);

                    }
                } else {
                    // Paging state is updated before the items are built. For example, the first
                    // refresh moves page from 1 to 2.
                    hasMore = result.mData.mHasMore;
                    page++;
                    List<BaseItemModel> itemModels = buildItems(result);
                    if (itemModels != null) {
                        // Only a refresh shows an empty-state row. An empty load more just
                        // delivers no items.
                        if (refresh && itemModels.size() == 0) {
                            EmptyModel emptyModel = new EmptyModel(0);
                            itemModels.add(emptyModel);
                        }
                        for (BaseItemModel itemModel : itemModels) {
                            // Every item gets the same tag name, including the bundle lines and
                            // the empty row.
                            itemModel.mNeZhaTagName = "今日特卖商品";
                        }
                        listener.onListLoaded(itemModels, refresh);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (listener != null) {
                if (refresh) {
                    List<BaseItemModel> itemModels = new ArrayList<>();
                    EmptyModel errorModel = new EmptyModel(1);
                    itemModels.add(errorModel);
                    // A network failure on refresh also stops further paging.
                    hasMore = false;
                    listener.onListLoaded(itemModels, refresh);
                } else {
                    listener.onLoadError(refresh);
                }
            }
        }
    }
}
