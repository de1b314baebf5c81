/*
 * Shows the logistics details of one shipment in a vertical list. onCreate binds the views, reads
 * the order and shipment ids from the launching intent, then creates a ShipmentDetailPresenter
 * with viewCallback and asks it to load. The presenter answers through showItems or showEmpty. The
 * empty view shows loading first and a failure state on error, and it is hidden once items arrive.
 * onDestroy detaches the presenter so that responses arriving late do not reach this screen.
 */
package com.valsaro.xdian.trade.shipment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.shipment.adapter.ShipmentAdapter;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

import java.util.List;

@Router(bundleName = "Trade", value = "bx/trade/shipment_detail")
public class ShipmentDetailActivity extends XBaseSimpleActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    public String orderId;
    public String shipmentId;
    private ShipmentDetailPresenter presenter;
    private ShipmentAdapter adapter;

    private ShipmentDetailPresenter.ShipmentDetailView viewCallback = new ShipmentDetailPresenter.ShipmentDetailView() {
        @Override
        public void showItems(List<MineBexBaseModel> items, int changeIndex) {
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            // changeIndex marks where the logistics entries start in items, and it is handed to
            // the adapter together with the list.
            adapter.setItems(items, changeIndex);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void showEmpty() {
            mEmptyView.setVisibility(View.VISIBLE);
            // A click reloads through the same presenter and puts the empty view back into its
            // loading state until one of the callbacks answers.
            mEmptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                    mEmptyView.showLoading();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_shipment_info);
        ButterKnife.bind(this);
        setCenterTitle("物流详情");
        // initViews must run before the presenter is created and requestData is called, because it
        // sets the orderId and shipmentId that loadShipment reads.
        initViews();
        presenter = new ShipmentDetailPresenter(viewCallback);
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void requestData() {
        presenter.loadShipment(orderId, shipmentId);
    }

    private void initViews() {
        // getStringExtra returns null when an extra is missing, and that null reaches loadShipment
        // unchanged.
        orderId = getIntent().getStringExtra("oid");
        shipmentId = getIntent().getStringExtra("shipment_id");
        adapter = new ShipmentAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mEmptyView.showLoading();
    }
}
