/*
 * Lets the user choose a courier from the lists DeliverActivity sends as JSON. setupList parses
 * the "shipdelivery_companys" extra and closes the screen when parsing gives nothing. It then
 * flattens the common and full lists into one list, putting a header item before each non-empty
 * group. ShipCompanyAdapter shows headers and couriers with two holder types. Tapping a courier
 * returns that item as JSON under "strObj" with RESULT_OK, and DeliverActivity parses it back.
 */
package com.valsaro.xdian.trade.deliver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.deliver.model.DeliverInfoModel;
import com.valsaro.xdian.trade.deliver.model.DeliverInfoModel.ShipDeliveryCompanys;
import com.valsaro.xdian.trade.deliver.model.DeliverInfoModel.ShipDeliveryCompanys.ShipItem;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Trade", value = {"bx/trade/shipcompany_select"})
public class ShipCompanySelectActivity extends XBaseSimpleActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private ShipCompanyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_deliver_company_select);
        setCenterTitle("选择快递公司");
        // Binding has to come before setupList, because setupList configures mRecyclerView.
        ButterKnife.bind(this);
        setupList();
    }

    private void setupList() {
        Intent intent = getIntent();
        String companysJson = intent.getStringExtra("shipdelivery_companys");

        ShipDeliveryCompanys companys = (ShipDeliveryCompanys) GsonUtil.fromJsonType(companysJson, new TypeToken<DeliverInfoModel.ShipDeliveryCompanys>() {
        }.getType());
        // A null result finishes the screen without calling setResult, so DeliverActivity gets no
        // RESULT_OK and keeps its current courier.
        if (companys == null) {
            finish();
            return;
        }

        // Example: commons [A, B] and alls [A, B, C] give seven rows: header "常用", A, B, header
        // "全部", A, B, C. A null or empty group adds no header. Headers are ShipItems built with
        // "category" as the second argument, and the adapter tells them apart through
        // isCategory().
        List<ShipItem> list = new ArrayList<>();
        if (companys.mCommons != null && companys.mCommons.size() > 0) {
            list.add(new ShipItem("常用", "category"));
            list.addAll(companys.mCommons);
        }

        if (companys.mAlls != null && companys.mAlls.size() > 0) {
            list.add(new ShipItem("全部", "category"));
            list.addAll(companys.mAlls);
        }

        adapter = new ShipCompanyAdapter(this, itemClickListener);
        adapter.setItems(list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    // A field initializer runs at construction, so the listener already exists when onCreate
    // passes it to the adapter.
    private ShipItemClickListener itemClickListener = new ShipItemClickListener() {
        @Override
        public void onItemClick(ShipItem item) {
            Intent intent = new Intent();
            intent.putExtra("strObj", item.toJsonString());
            // The result is set before onBackPressed closes the screen, so DeliverActivity
            // receives it in onActivityResult with request code 10086.
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus only when this activity is registered at the time
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    interface ShipItemClickListener {
        void onItemClick(ShipItem item);
    }

    // View type 1 is a header row and 0 is a courier row. The adapter owns its own list and never
    // shares the caller's list.
    static class ShipCompanyAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<ShipItem> items;
        private ShipItemClickListener listener;

        public ShipCompanyAdapter(Context context, ShipItemClickListener listener) {
            this.context = context;
            this.items = new ArrayList<>();
            this.listener = listener;
        }

        public void setItems(List<ShipItem> items) {
            // Clears and copies, so later changes to the caller's list do not affect the rows. A
            // null argument would fail in addAll.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Follows getItemViewType: 1 gives a header holder and 0 gives a courier holder.
            if (viewType == 1) {
                return InnerHolderCategory.create(context, parent);
            } else if (viewType == 0) {
                return InnerHolder.create(context, parent);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatch is by holder class; only courier rows get the click listener, so header
            // rows do nothing when tapped.
            if (holder instanceof InnerHolder) {
                ((InnerHolder) holder).bind(items.get(position), listener);
            } else if (holder instanceof InnerHolderCategory) {
                ((InnerHolderCategory) holder).bind(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The list is created in the constructor and never replaced, so in practice this guard
            // covers only the empty case.
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.get(position).isCategory() ? 1 : 0;
        }
    }

    static class InnerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;

        static InnerHolder create(Context context, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.trade_recycle_item_deliver_shiplist_recycler_item, parent, false);
            return new InnerHolder(v);
        }

        public InnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ShipItem item, final ShipItemClickListener listener) {
            // The listener is re-set on every bind, so a recycled row reports the item it
            // currently shows rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            mTvTitle.setText(item.mDesc);
        }
    }

    // Header row: it sets the group title only and installs no click handling.
    static class InnerHolderCategory extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        static InnerHolderCategory create(Context context, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.trade_recycle_item_deliver_shiplist_recycler_catehory_item, parent, false);
            return new InnerHolderCategory(v);
        }

        public InnerHolderCategory(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ShipItem item) {
            mTvTitle.setText(item.mDesc);
        }
    }
}
