/*
 * Lists the user's shops so that one can be made current. onCreate binds the views, sets up the
 * list in a loading state and starts the xshop.shop.list.get request. A non-empty result hides the
 * empty view and fills the adapter, while a null or empty result, or an error, shows a failure
 * state whose tap retries the load. Tapping a shop stores it as current in BxAccount and leaves
 * the screen.
 */
package com.valsaro.xdian.store.switchstore;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

@Router(bundleName = "Store", value = { "bx/store/switch"})
@PageTrack("切换店铺")
public class SwitchStoreActivity extends XBaseSimpleActivity {
    @BindView(R.id.rv_list)
    RecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    private RequestTerminator requestTerminator;
    private SwitchAdapter adapter;
    private SwitchAdapter.OnItemClickListener listener = new SwitchAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BxShopInfo info, int pos) {
            // The shop is saved as current before the refresh, because each row compares its code
            // against BxAccount's current shop to place the check mark.
            BxAccount.setCurrentShop(info);
            adapter.notifyDataSetChanged();
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_switch);
        setCenterTitle("切换店铺");
        // Views must be bound before initViews and loadStores touch the list and the empty view.
        ButterKnife.bind(this);
        initViews();
        loadStores();
    }

    private void initViews() {
        adapter = new SwitchAdapter(this,listener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullToRefreshRecyclerView.setLayoutManager(manager);
        mPullToRefreshRecyclerView.setAdapter(adapter);
        mEmptyView.showLoading();
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.showLoading();
                loadStores();
            }
        });
    }

    private void loadStores() {
        // A request starts only when none exists or the last one has finished, so repeated retry
        // taps do not queue duplicate loads.
        if (requestTerminator == null || requestTerminator.isFinish()) {
            requestTerminator = new RequestTerminator<StoreListModel>() {

                @Override
                public void onRequestComplete() {
                    super.onRequestComplete();
                }

                @Override
                public void onSuccess(StoreListModel storeListModel) {
                    super.onSuccess(storeListModel);
                    if (storeListModel == null) {
                        showEmptyView();
                        return;
                    }
                    if (storeListModel.mShops == null || storeListModel.mShops.size() == 0) {
                        showEmptyView();
                        return;
                    }
                    // The empty view stays visible from the loading state until a non-empty result
                    // arrives, so it is hidden here before the rows are filled.
                    if (mEmptyView.getVisibility() == View.VISIBLE) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    adapter.setItems(storeListModel.mShops);
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showEmptyView();
                }

            }.withApiMethod("xshop.shop.list.get");
            addRequestToQueue(requestTerminator);
        }
    }
}
