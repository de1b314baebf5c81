/*
 * Pages through the xshop.material.app.lists GET endpoint and reports each page to a ListCallback.
 * loadFirstPage resets the page counter to 1 and sends mode 2, and loadNextPage sends mode 3. The
 * listener built for each request treats any mode other than 3 as a first page. The page counter
 * advances only on a successful response that carries data, so a failed next page is retried with
 * the same number. cancel drops the callback so that no later response reaches the caller.
 */
package com.valsaro.xdian.material.presenter;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.material.model.MaterialItemModel;
import com.valsaro.xdian.material.model.MaterialListResultData;
import com.valsaro.xdian.xsdk.model.CommonDataModel;
import com.valsaro.xdian.xsdk.request.BXBaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class MaterialListLoader extends BackView {

    private ListCallback callback;
    private BXBaseApiRequest request;
    /**
     * Number of the next page to request. It is incremented after each response with data, so once
     * page 1 arrives it is 2.
     */
    private int page = 1;
    private boolean hasMore;

    public MaterialListLoader(ListCallback callback) {
        this.callback = callback;
    }

    public interface ListCallback {

        void onData(List<MaterialItemModel> data, boolean success);

        void onFinish(boolean header);

        void onError(boolean header);
    }

    /**
     * Nulling the callback first silences every listener method, even if the request still
     * completes.
     */
    public void cancel() {
        callback = null;
        if (request != null && !request.isFinish()) {
            request.finish();
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void loadFirstPage() {
        page = 1;
        hasMore = true;
        sendRequest(2);
    }

    public void loadNextPage() {
        sendRequest(3);
    }

    private void sendRequest(int mode) {
        // A next-page call made while a request is in flight is ignored, not queued; a first-page
        // call replaces it.
        if (mode == 2 || request == null || request.isFinish()) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        // page is read here, so a next-page call uses the value left by the last successful
        // response.
        request = buildRequest(mode, page);
        ApiBlockManager.sendRequest(request);
        }
    }

    private BXBaseApiRequest<CommonDataModel<MaterialListResultData>> buildRequest(final int mode, final int page) {
        final BXBaseApiRequest<CommonDataModel<MaterialListResultData>> request = new BXBaseApiRequest<CommonDataModel<MaterialListResultData>>(NetRequest.RequestType.GET, "xshop.material.app.lists") {
        };
        request.addParam("page", page);
        request.setRequestListener(new RequestListener<CommonDataModel<MaterialListResultData>>() {

            // Fixed per request: true for mode 2, false for mode 3.
            boolean firstPage = mode != 3;

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onFinish(firstPage);
                }
            }

            @Override
            public void onSuccess(CommonDataModel<MaterialListResultData> result) {
                // A response from a request that has since been replaced is dropped, so an old
                // page cannot land after a refresh. onComplete and onError do not make this check.
                if (callback != null && MaterialListLoader.this.request == request) {
                    if (result != null && result.data != null) {// 返回了有效数据
                        hasMore = result.data.hasMore;
                        MaterialListLoader.this.page++;

                        List<MaterialItemModel> items = null;
                        items = result.data.lists;
                        // items can be null here if the server omits "lists"; it is then treated
                        // as empty.
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        if (firstPage && items.size() == 0) {
                        }
                        callback.onData(items, firstPage);
                    } else { // 没返回数据
                        // With no data, a first page reports an empty list, which still counts as
                        // success, while a next page reports an error.
                        if (firstPage) {
                            List<MaterialItemModel> data = new ArrayList<>();
                            callback.onData(data, firstPage);
                        } else {
                            callback.onError(firstPage);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(firstPage);
                }
            }
        });
        return request;
    }

}
