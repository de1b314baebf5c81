/*
 * Shows the current shop's marketing tools as a four-column icon grid. onCreate binds the views,
 * then initViews prepares the empty view and adapter, then loadTools fetches the list. That order
 * matters because initViews touches the bound fields. A reply with items hides the empty view and
 * fills the adapter. A null, unsuccessful or empty reply shows a retry prompt that calls loadTools
 * again. Tapping an icon opens that item's target through AdRouter.
 */
package com.valsaro.xdian.coupon.entrance;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.ArrayList;
import java.util.List;

@PageTrack(pageName = "营销工具")
@Router(value = "bx/market/home", bundleName = "coupon")
public class MarketHomeActivity extends XBaseSimpleActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private ItemAdapter adapter;

    /**
     * Holds the latest tool-list request so loadTools can tell whether one is still running.
     */
    private RequestTerminator<MarketHomeListModel> toolsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity_sale_tools);
        ButterKnife.bind(this);
        setCenterTitle("营销工具");

        initViews();
        loadTools();
    }

    private void initViews() {
        // The empty view starts in its loading state and stays visible until a reply with items
        // arrives.
        mEmptyView.showLoading();
        adapter = new ItemAdapter(this);
        // Four columns laid out vertically, so eight tools fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadTools() {
        // A new request is built only when none exists or the last one reports finished. While one
        // is in flight, further calls, including retry taps, do nothing.
        if (toolsRequest == null || toolsRequest.isFinish()) {
            toolsRequest = new RequestTerminator<MarketHomeListModel>() {
                @Override
                public void onSuccess(MarketHomeListModel result) {
                    super.onSuccess(result);
                    // Each failure case is routed into onError, so the retry prompt is shown from
                    // one place.
                    if (result == null) {
                        onError(new RuntimeException());
                    } else if (!result.mSuccess || result.mData == null || result.mData.mItems == null || result.mData.mItems.size() == 0) {
                        // The server message is toasted only when non-empty, and the retry prompt
                        // appears either way.
                        if (!TextUtils.isEmpty(result.mMessage))
                            ToastUtil.showShortToast(result.mMessage);

                        onError(new RuntimeException());
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        adapter.setItems(result.mData.mItems);
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    mEmptyView.setVisibility(View.VISIBLE);
                    // Tapping retry puts the view back into loading before asking loadTools for a
                    // new request.
                    mEmptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEmptyView.showLoading();
                            loadTools();
                        }
                    });
                }
            };
            // The shop code is read from the current account each time a request is built,
            // including on retry.
            toolsRequest.withRequestType(NetRequest.RequestType.GET)
                    .withApiMethod("xshop.promotion.tool.get")
                    .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code);
            addRequestToQueue(toolsRequest);
        }
    }

    /**
     * Keeps its own list. setItems copies the given items in and redraws every cell, so later
     * changes to the caller's list are not seen.
     */
    static class ItemAdapter extends RecyclerView.Adapter<InnerHolder> {

        private List<MarketHomeListModel.Item> items;
        private Context context;

        public ItemAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        public void setItems(List<MarketHomeListModel.Item> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(InnerHolder holder, int position) {
            bindHolder(holder, position);
        }

        public InnerHolder createHolder(ViewGroup parent, int viewType) {
            return new InnerHolder(context, parent);
        }

        public void bindHolder(InnerHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Displays one tool cell. Its icon and title fields are filled by ButterKnife when the holder
     * is constructed.
     */
    static class InnerHolder extends RecyclerView.ViewHolder {
        private Context context;

        public InnerHolder(Context context, ViewGroup parent) {
            // The inflated view is not attached to parent here, because RecyclerView attaches it
            // itself.
            super(LayoutInflater.from(context).inflate(R.layout.coupon_recycle_item_market_icon, parent, false));
            ButterKnife.bind(this, itemView);

            this.context = context;
        }

        @BindView(R.id.iv_icon)
        ImageView mIvIcon;

        @BindView(R.id.iv_title)
        TextView mIvTitle;

        public void bind(final MarketHomeListModel.Item item) {
            ImageLoader.with(context).withDefaults().load(item.mImage).into(mIvIcon);
            mIvTitle.setText(item.mName);

            // The listener is replaced on each bind, so a recycled cell opens its current item
            // rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(item.mTarget, context);
                }
            });
        }
    }

}
