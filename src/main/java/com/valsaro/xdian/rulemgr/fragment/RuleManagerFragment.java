/*
 * Shows one tab of rules in a paged RecyclerView. onCreateView builds the adapter and a
 * RuleHomePresenter, whose results come back through presenterCallback: first pages replace the
 * list or show an empty or failed state, later pages append, and each outcome is broadcast as a
 * RuleDataLoadedEvent. The adapter's load-more helper asks the presenter for further pages while
 * it reports hasMore. A RuleRefreshEvent for this tab or for "all" reloads from the first page;
 * the fragment listens between onCreateView and onDestroyView.
 */
package com.valsaro.xdian.rulemgr.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulemgr.adapter.RuleAdapter;
import com.valsaro.xdian.rulemgr.event.RuleDataLoadedEvent;
import com.valsaro.xdian.rulemgr.event.RuleRefreshEvent;
import com.valsaro.xdian.rulemgr.model.RuleHomeData;
import com.valsaro.xdian.rulemgr.presenter.RuleHomeListener;
import com.valsaro.xdian.rulemgr.presenter.RuleHomePresenter;
import com.valsaro.xdian.xsdk.base.XBaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RuleManagerFragment extends XBaseFragment {
    private RecyclerView ruleList;
    private String tabType;
    private RuleAdapter adapter;
    private EmptyView emptyView;
    private ViewGroup rootView;
    private RuleHomePresenter presenter;

    private RuleHomeListener presenterCallback = new RuleHomeListener() {
        @Override
        public void onSuccess(RuleHomeData data, boolean loadMore) {
            // A null payload updates nothing and posts no event.
            if (data != null) {
                if (!loadMore) {
                    showRules(data);
                } else {
                    appendRules(data);
                }
                RuleDataLoadedEvent dataLoadedEvent = new RuleDataLoadedEvent(data);
                EventBus.getDefault().post(dataLoadedEvent);
            }
        }

        @Override
        public void onLoadFinished(boolean loadMore) {
            adapter.onLoadSuccess();
        }

        @Override
        public void onLoadFailed(boolean loadMore) {
            // A failed later page keeps the loaded rows and reports the error to the adapter; a
            // failed first page shows the failure state, whose tap retries page one.
            if (loadMore) {
                adapter.onLoadError();
            } else {
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadRuleHomePage(tabType, 0);
                    }
                });
            }
            // Posting null tells subscribers the load ended without data.
            RuleDataLoadedEvent dataLoadedEvent = new RuleDataLoadedEvent(null);
            EventBus.getDefault().post(dataLoadedEvent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.rule_manager_fragment, container, false);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);
        // When arguments exist, their "tab_type" replaces any value given through setTabType, with
        // null if the key is absent.
        if (getArguments() != null) {
            tabType = getArguments().getString("tab_type");
        }

        rootView = (ViewGroup) mFragmentView.findViewById(R.id.root_view);
        ruleList = (RecyclerView) mFragmentView.findViewById(R.id.rule_list);
        ruleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RuleAdapter(getActivity(), new ArrayList<>());
        presenter = new RuleHomePresenter(presenterCallback);

        // Scrolling further is allowed only while the presenter's last response reported more
        // pages; load type 1 requests the next page number the presenter holds.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return presenter.hasMore();
            }

            @Override
            public void onLoadMore() {
                presenter.loadRuleHomePage(tabType, 1);
            }
        });

        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {

            @Override
            public boolean isVisible() {
                return !adapter.isEmpty();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot,
                       parent, false);
            }
        });

        ruleList.setAdapter(adapter);

        // Type 0 resets paging, so every view creation starts from page one.
        presenter.loadRuleHomePage(tabType, 0);

        // The check avoids registering twice, which EventBus rejects; onDestroyView unregisters,
        // so a recreated view registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mFragmentView;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    private void showRules(RuleHomeData data) {
        // A null or empty list clears the adapter and shows an empty message on white, the
        // "usable" tab getting the no-active-plans text and every other tab the no-expired-plans
        // text; a non-empty list replaces the rows and restores the base background.
        if (data.mRuleDatas != null && !data.mRuleDatas.isEmpty()) {
            adapter.removeFooter();
            adapter.getData().clear();
            adapter.updateData(data);
            emptyView.setVisibility(View.GONE);
            rootView.setBackgroundColor(getResources().getColor(R.color.bg_base));
        } else {
            adapter.removeFooter();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            if ("usable".equals(tabType)) {
                emptyView.showCustom(R.drawable.empty_shell, "暂时没有生效中的绩效方案", null, null, null);
            } else {
                emptyView.showCustom(R.drawable.empty_shell, "暂时没有已失效的绩效方案", null, null, null);
            }
            emptyView.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Adds rows without clearing, so page two lands after page one.
     */
    private void appendRules(RuleHomeData data) {
        adapter.updateData(data);
    }

    /**
     * Delivered on the main thread by EventBus; an "all" event refreshes every registered tab, any
     * other value only the tab with the same type.
     */
    public void onEventMainThread(RuleRefreshEvent event) {
        if ("all".equals(event.tabType)) {
            presenter.loadRuleHome(tabType);
        } else if (event.tabType.equals(tabType)) {
            presenter.loadRuleHome(tabType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
