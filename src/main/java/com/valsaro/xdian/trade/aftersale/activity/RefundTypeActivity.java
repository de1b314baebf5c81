/*
 * Reads the order id, item id and event type from the launching intent, lays a list under a
 * loading view and fetches the service types once, on create. The request listener either closes
 * the page with a toast when no type can be offered, or hands the types to the adapter; on a
 * failed request the empty view offers a retry that runs the same fetch again. Picking a type
 * forwards the ids, event type and type code to AfterSaleApplyActivity and closes this page.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.aftersale.adapter.ServiceTypeAdapter;
import com.valsaro.xdian.trade.aftersale.model.ServiceTypeListModel;
import com.valsaro.xdian.trade.aftersale.request.GetServiceTypeRequest;

/**
 * Route target of bb/trade/refund_type and bb/trade/refund_check: asks the server (refund.judge)
 * whether the order item may get after-sale and which service types it offers, lists them, and
 * opens the application with the chosen type.
 */
public class RefundTypeActivity extends BaseActivity implements ServiceTypeAdapter.OnServiceTypeSelectedListener {

    private String orderId;
    private String orderItemId;
    private String eventType;
    private ServiceTypeAdapter adapter;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("oid");
        // The item id may be absent; then the request goes out without it, and the server's reply
        // can supply one (see onSuccess).
        orderItemId = intent.getStringExtra("oiid");
        eventType = intent.getStringExtra("eventType");
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        ListView listView = new ListView(this);
        emptyView = new EmptyView(this);
        // The empty view is added after the list so it draws on top of it until it is set to GONE
        // on success.
        root.addView(listView);
        root.addView(emptyView);
        setContentView(root);
        setCenterTitle("选择服务类型");
        adapter = new ServiceTypeAdapter(this, this);
        listView.setAdapter(adapter);
        loadServiceTypes();
    }

    private void loadServiceTypes() {
        emptyView.showLoading();
        GetServiceTypeRequest request = new GetServiceTypeRequest().setOid(orderId);
        if (orderItemId != null) {
            request.setId(orderItemId);
        }
        request.setRequestListener(new RequestListener<ServiceTypeListModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ServiceTypeListModel data) {
                // Any one of these means there is nothing to choose: no body, is_refund of 0, or a
                // missing or empty type list.
                if (data == null || data.is_refund == 0 || data.serviceTypeDatas == null
                        || data.serviceTypeDatas.isEmpty()) {
                    // The server's reason (e.g. the after-sale period is over) is shown and the page
                    // closes.
                    ToastUtil.showShortToast(data != null && data.msg != null ? data.msg : "该商品暂不支持售后");
                    finish();
                    return;
                }
                // The server's item id replaces the intent's only when present, so the one
                // forwarded in onServiceTypeSelected is kept when the reply carries none.
                if (data.oiid != null) {
                    orderItemId = data.oiid;
                }
                emptyView.setVisibility(android.view.View.GONE);
                adapter.setItems(data.serviceTypeDatas);
            }

            @Override
            public void onError(Exception e) {
                // The retry runs the whole fetch again, including showLoading, with the ids as
                // they stand now.
                emptyView.showLoadFailed(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        loadServiceTypes();
                    }
                });
            }
        });
        ApiBlockManager.sendRequest(request);
    }

    @Override
    public void onServiceTypeSelected(int type) {
        Intent intent = new Intent(this, AfterSaleApplyActivity.class);
        intent.putExtra("oid", orderId);
        intent.putExtra("oiid", orderItemId);
        intent.putExtra("eventType", eventType);
        intent.putExtra("serviceTypeCode", type);
        startActivity(intent);
        // Finishing here means going back from the application returns past this chooser.
        finish();
    }
}
