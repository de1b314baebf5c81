/*
 * Loads paged Autumn box data and fills a pull-to-refresh RecyclerView with it. Every request,
 * whether first load, pull-to-refresh or load-more, goes through doLoad, which attaches a
 * RequestCallback and sends the request via ApiBlockManager. On success, handleResponse updates
 * page and hasMore, finds the "body" box, walks its path to a JSON array and turns each object
 * into a BizModel through AutumnModelBuilder. The page counter is shared state: reload resets it
 * to 1 so the adapter is cleared, and each response with has_more advances it for the next
 * load-more.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.Autumn;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class AutumnListController extends AutumnDataLoader{

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    // 页码，下一次请求的页数
    private int page = 1;
    // 是否可以加载更多
    private boolean hasMore = true;
    private AutumnBoxApiRequest request;

    private AutumnAdapter adapter;

    private Bundle arguments;

    /**
     * The body box of the latest response. parseModels hands it to AutumnModelBuilder, so it is
     * set before parsing starts.
     */
    private JsonObject cardBody;

    public AutumnListController(View rootView, Autumn instance, Bundle arguments) {
        this.arguments = arguments;
        request = createRequest();
        bindViews(rootView);
        adapter = new AutumnAdapter(rootView.getContext(), instance);
        // The adapter consults this helper to decide whether and when to fetch the next page.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                notifyState(4);
                // page already points at the next page, because handleResponse advanced it when
                // has_more was true.
                request = createRequest().setPage(page);
                load(request);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private AutumnBoxApiRequest createRequest(){
        String apiUrl = arguments.getString("api_url","");
        String apiMethod = arguments.getString("api_method", "");
        return new AutumnBoxApiRequest().setApiUrl(apiUrl).setApiMethodName(apiMethod).setPage(1);
    }

    private void bindViews(View rootView){
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.autumn_box_recycle_view);
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                reload();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
    }

    private void reload(){
        // Resetting page to 1 makes handleResponse clear the adapter before it adds the fresh
        // rows.
        page = 1;
        request = createRequest().setPage(page);
        load(request);
    }

    @Override
    public void doLoad(AutumnBoxApiRequest request, SuccessListener successListener, ErrorListener errorListener) {
        // Stored so the field tracks the request in flight, including a request passed in by the
        // fragment.
        this.request = request;
        request.setRequestListener(new RequestCallback(successListener,errorListener));
        ApiBlockManager.sendRequest(request);
    }

    public void handleResponse(JsonObject jsonObject){

        // Only a first-page response replaces the existing rows. Later pages append to them.
        if (page <= 1){
            adapter.clearData();
        }
        boolean hasMore = jsonObject.get("has_more").getAsBoolean();
        // Example: a page 1 response with has_more true moves page to 2 and enables load-more. A
        // false value stops further loads.
        if (hasMore) {
            this.hasMore = true;
            page++;
        } else {
            this.hasMore = false;
        }
        JsonObject cardBody = AutumnBoxes.findBox("body", jsonObject);
        if (cardBody != null){
            this.cardBody = cardBody;
            // The path is dotted: "data.list" reads jsonObject.data.list. The value of the last
            // key is used whatever its type.
            String path = cardBody.get("path").getAsString();
            String[] keys = path.split("\\.");
            JsonElement data = null;
            JsonObject current = jsonObject;
            // Walk the dotted path down to the list data
            for (String key : keys) {
                data = current.get(key);
                if (data instanceof JsonObject) {
                    current = data.getAsJsonObject();
                }
            }
            if (data != null) {
                if (data instanceof JsonArray) {
                    JsonArray arr = (JsonArray) data;
                    // An empty array shows the empty state (3) only while page is still at most 1.
                    // In either case nothing is added.
                    if (arr.size() <= 0) {
                        if (page <= 1) {
                            notifyState(3);
                        }
                        return;
                    }
                    JsonElement firstElement = arr.get(0);
                    // Only the first element's type is checked here. parseModels still skips any
                    // non-object element and any element that no card matches.
                    if (firstElement instanceof JsonObject) {
                        List<BizModel> models = parseModels(arr);
                        adapter.addData(models);
                    }
                }
                // Data that is not an array also reaches the loaded state (0), with nothing added.
                notifyState(0);
            }
        }
    }

    private List<BizModel> parseModels(JsonArray arr) {
        List<BizModel> models = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            JsonElement ele = arr.get(i);
            if (ele instanceof JsonObject) {
                BizModel model = AutumnModelBuilder.buildModel((JsonObject)ele, cardBody);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * Connects network results to the list. onComplete stops the refresh indicator, while success
     * and error update the adapter and the state and then pass the result on to the optional
     * caller listeners.
     */
    private final class RequestCallback implements RequestListener<JsonObject> {

        private SuccessListener successListener;
        private ErrorListener errorListener;

        private RequestCallback(SuccessListener successListener, ErrorListener errorListener) {
            this.successListener = successListener;
            this.errorListener = errorListener;
        }

        @Override
        public void onComplete() {
            refreshView.onRefreshComplete();
        }

        @Override
        public void onSuccess(JsonObject result) {
            // The response is applied before adapter.onLoadSuccess runs and before the caller's
            // listener sees it.
            handleResponse(result);
            adapter.onLoadSuccess();
            if (successListener != null){
                successListener.onSuccess(result);
            }
        }

        @Override
        public void onError(Exception e) {
            // Reports the failed state (2) before the adapter's error handling and the caller's
            // listener run.
            notifyState(2);
            adapter.onLoadError();
            e.printStackTrace();
            if (errorListener != null){
                errorListener.onError(e);
            }
        }
    }
}
