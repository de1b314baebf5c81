package com.valsaro.xdian.coupon.productlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.productlist.model.ProductItemModel;
import com.valsaro.xdian.coupon.productlist.model.ProductListModel;
import com.valsaro.xdian.coupon.productlist.request.ListRequest;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Picks the products a coupon or a rule applies to. The caller passes "ids" as
 * "<option value>:<comma separated iids or none>" and, for rules, "params" as
 * "method=<api method>&rule_id=<id>"; the result carries the picked count as "content" and the
 * new ids string as "range".
 */
@PageTrack("选择商品")
@Router(bundleName = "coupon", value = {"bx/coupon/product", "bx/rule/product"})
public class ProductListActivity extends XBaseSimpleActivity {

    @BindView(R.id.rv_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.tv_confirm)
    AdvancedTextView mTvConfirm;

    private ProductListAdapter mAdapter;
    private ListRequest mRequest;
    private String mOptionValue = "";
    private String mApiMethod;
    private Map<String, Object> mExtraParams = new HashMap<>();
    private Set<String> mSelectedIds = new LinkedHashSet<>();
    private int mPage = 1;
    private boolean mHasMore;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity_product_list);
        ButterKnife.bind(this);
        readExtras(getIntent());
        setupList();
        updateTitle();
        mEmptyView.showLoading();
        load(true);
    }

    private void readExtras(Intent intent) {
        String ids = intent != null ? intent.getStringExtra("ids") : null;
        if (!TextUtils.isEmpty(ids)) {
            int colon = ids.indexOf(':');
            mOptionValue = colon < 0 ? ids : ids.substring(0, colon);
            String list = colon < 0 ? "" : ids.substring(colon + 1);
            if (!"none".equals(list)) {
                for (String id : list.split(",")) {
                    if (!TextUtils.isEmpty(id.trim()))
                        mSelectedIds.add(id.trim());
                }
            }
        }
        String params = intent != null ? intent.getStringExtra("params") : null;
        if (!TextUtils.isEmpty(params)) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0)
                    continue;
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if ("method".equals(key)) {
                    mApiMethod = "null".equals(value) ? null : value;
                } else if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    mExtraParams.put(key, value);
                }
            }
        }
    }

    private void setupList() {
        mAdapter = new ProductListAdapter(this, mSelectedIds, new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItemModel item) {
                toggle(item);
            }
        });
        mAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                load(false);
            }
        });
        mAdapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return !mHasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load(true);
            }
        });
        RecyclerView rvList = mPullToRefreshRecyclerView.getRefreshableView();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
    }

    private void toggle(ProductItemModel item) {
        if (TextUtils.isEmpty(item.mIid))
            return;
        if (mSelectedIds.contains(item.mIid)) {
            mSelectedIds.remove(item.mIid);
        } else if (mMaxCount > 0 && mSelectedIds.size() >= mMaxCount) {
            ToastUtil.showShortToast(String.format("最多选择%d个商品", mMaxCount));
            return;
        } else {
            mSelectedIds.add(item.mIid);
        }
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        setCenterTitle(String.format("选择商品(%d)", mSelectedIds.size()));
    }

    private void load(final boolean refresh) {
        if (mRequest != null && !mRequest.isFinish()) {
            if (!refresh)
                return;
            mRequest.finish();
        }
        mRequest = new ListRequest(mApiMethod).setParams(mExtraParams).setPage(refresh ? 1 : mPage);
        mRequest.setRequestListener(new RequestListener<ProductListModel>() {
            @Override
            public void onSuccess(ProductListModel result) {
                if (result == null || !result.mSuccess || result.mData == null) {
                    if (result != null && !TextUtils.isEmpty(result.mMessage))
                        ToastUtil.showShortToast(result.mMessage);
                    onError(null);
                    return;
                }
                mPage = (refresh ? 1 : mPage) + 1;
                mHasMore = result.mData.mHasMore;
                mMaxCount = result.mData.mMaxCount;
                if (refresh) {
                    mAdapter.setItems(result.mData.mItems);
                } else if (result.mData.mItems != null) {
                    mAdapter.addData(result.mData.mItems);
                }
                if (refresh && mAdapter.getBodyCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showCustom(R.drawable.empty_ask, "暂无可选商品", "", "", null);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    if (!refresh)
                        mAdapter.onLoadSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if (refresh) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEmptyView.showLoading();
                            load(true);
                        }
                    });
                } else {
                    mAdapter.onLoadError();
                }
            }

            @Override
            public void onComplete() {
                if (refresh)
                    mPullToRefreshRecyclerView.onRefreshComplete();
            }
        });
        addRequestToQueue(mRequest);
    }

    /**
     * Returns the picked ids to the form that opened this page.
     */
    void confirmClick() {
        StringBuilder ids = new StringBuilder();
        for (String id : mSelectedIds) {
            if (ids.length() > 0)
                ids.append(',');
            ids.append(id);
        }
        Intent data = new Intent();
        data.putExtra("content", String.valueOf(mSelectedIds.size()));
        data.putExtra("range", String.format("%s:%s", mOptionValue, ids.length() > 0 ? ids : "none"));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
