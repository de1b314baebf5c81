/*
 * Shows the shop's tool page as a vertical list of titled sections, each holding a grid of tool
 * icons. onCreate inflates the layout, sets up the RecyclerView with a StoreToolAdapter, then
 * calls loadTools, which sends a GET request for the tool list. A usable response is split by
 * buildTools into up to three sections and handed to the adapter. A null, unsuccessful, data-less
 * or section-less response goes to onError, which shows a failure view whose click retries the
 * load. Both callbacks share emptyView and switch it between loading, hidden and failed.
 */
package com.valsaro.xdian.store.storetool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storetool.adapter.StoreToolAdapter;
import com.valsaro.xdian.store.storetool.model.StoreTool;
import com.valsaro.xdian.store.storetool.model.StoreToolModel;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺操作Activity
 */
@Router(bundleName = "Store", value = {"bx/store/tool"})
@PageTrack(value = "店铺操作")
public class StoreToolActivity extends BaseActivity {

    private StoreToolAdapter adapter;
    private RecyclerView recyclerView;
    private EmptyView emptyView;

    // Holds the current request. loadTools builds a new one only when this is null or reports
    // itself finished, so a retry tap while a request is running sends nothing new.
    private RequestTerminator<StoreToolModel> requestTerminator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_tools);
        ButterKnife.bind(this);

        setCenterTitle("店铺操作");

        // The views are set up first because the request callbacks use emptyView and adapter.
        initViews();
        loadTools();
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The loading state stays until onSuccess hides it or onError replaces it with the failure
        // view.
        emptyView.showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 12 dp divider size is converted to pixels for the decoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DisplayUtils.dip2px(12.0F)));
        adapter = new StoreToolAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadTools() {
        if (requestTerminator == null || requestTerminator.isFinish()) {
            requestTerminator = new RequestTerminator<StoreToolModel>() {
                @Override
                public void onSuccess(StoreToolModel result) {
                    super.onSuccess(result);

                    // A null body is handled the same way as a network error.
                    if (result == null) {
                        onError(null);
                        return;
                    }

                    // A failed or empty response toasts the server message if there is one and
                    // switches to the retry view.
                    if (result.mSuccess == false || result.mData == null) {
                        if (!TextUtils.isEmpty(result.mMessage)) {
                            ToastUtil.showShortToast(result.mMessage);
                        }
                        onError(null);
                        return;
                    }

                    // 请求成功
                    emptyView.setVisibility(View.GONE);

                    // The empty view is already hidden at this point. If buildTools yields no
                    // sections, onError shows it again with the retry action.
                    List<StoreTool> tools = buildTools(result.mData);
                    if (tools.isEmpty()) {
                        onError(null);
                        return;
                    }
                    adapter.setTools(tools);
                }

                @Override
                public void onError(Exception error) {
                    super.onError(error);

                    // 请求失败
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loading is shown again before the reload, so the failure view does
                            // not stay on screen during the retry.
                            emptyView.showLoading();
                            loadTools(); // 重新加载
                        }
                    });
                }
            };
            requestTerminator.withRequestType(NetRequest.RequestType.GET).withApiMethod("xshop.shop.tools.get");
            addRequestToQueue(requestTerminator);
        }
    }

    // Turns the response data into titled sections in a fixed order: basic tools, promotion tools,
    // then other. A null or empty list is skipped. For example, basic with 3 items, promotion null
    // and other with 2 items gives two sections. Null data gives an empty list. Each section holds
    // the response's own list, not a copy.
    private List<StoreTool> buildTools(StoreToolModel.Data toolsData) {
        List<StoreTool> tools = new ArrayList<>();
        if (toolsData == null) {
            return tools;
        }
        if (toolsData.mStoreBasicShopTool != null && !toolsData.mStoreBasicShopTool.isEmpty()) {
            StoreTool tool = new StoreTool();
            tool.mTitle = "基础操作";
            tool.mItems = toolsData.mStoreBasicShopTool;
            tools.add(tool);
        }
        if (toolsData.mStorePromotionTool != null && !toolsData.mStorePromotionTool.isEmpty()) {
            StoreTool tool = new StoreTool();
            tool.mTitle = "营销工具";
            tool.mItems = toolsData.mStorePromotionTool;
            tools.add(tool);
        }
        if (toolsData.mOtherTool != null && !toolsData.mOtherTool.isEmpty()) {
            StoreTool tool = new StoreTool();
            tool.mTitle = "其他";
            tool.mItems = toolsData.mOtherTool;
            tools.add(tool);
        }
        return tools;
    }
}
