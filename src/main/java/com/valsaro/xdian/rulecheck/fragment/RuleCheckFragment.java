/*
 * Shows a month-filtered, paged list of team performance entries. A date label opens a picker, and
 * pull-to-refresh and scroll-to-end both drive RuleTeamGradePresenter, which answers through the
 * viewCallback field. Refresh results replace the adapter's list or show an empty or failed state,
 * while load-more results go to the adapter through appendData. selectedTime, in seconds, is the
 * period every request carries; it starts at 0 and is overwritten by each refresh response's
 * period.
 */
package com.valsaro.xdian.rulecheck.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulecheck.adapter.RuleTeamGradeAdapter;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeItemData;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeItemModel;
import com.valsaro.xdian.rulecheck.presenter.RuleTeamGradePresenter;
import com.valsaro.xdian.rulecheck.presenter.RuleTeamGradeView;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.DatePickerPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RuleCheckFragment extends XBaseFragment {

    /**
     * 时间选择控件
     */
    private TextView dateView;

    /**
     * List 数据显示View
     */
    private PullToRefreshRecyclerView refreshLayout;

    /**
     * Shows a loading state until the first callback, then a failure view with retry or a recruit
     * prompt when a refresh returns no items.
     */
    private EmptyView emptyView;

    /**
     * 底层显示View
     */
    private RecyclerView recyclerView;

    /**
     * Adapter处理内容显示
     */
    private RuleTeamGradeAdapter adapter;

    /**
     * Created in initViews with viewCallback; every page request, from any trigger, goes through
     * it.
     */
    private RuleTeamGradePresenter presenter;

    /**
     * Period in seconds (Calendar millis divided by 1000); 0 means no period is sent, so the
     * server picks one and its mPeriodTime is stored here.
     */
    private long selectedTime = 0;

    /**
     * Kept so that a tap while the popup is showing does not open a second one.
     */
    private DatePickerPopupWindow datePicker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = LayoutInflater.from(getContext()).inflate(R.layout.rule_fragment_rule_check, container, false);
        initViews();
        return mFragmentView;
    }

    private void initViews() {
        dateView = (TextView) findViewById(R.id.rule_select_date);
        refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.team_rule_list);
        // viewCallback is a field initialiser, so it is already set when the presenter is built
        // here, before the first loadPage call below.
        presenter = new RuleTeamGradePresenter(viewCallback);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RuleTeamGradeAdapter(getActivity(), new ArrayList());
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Reflects the last response's has_more; a refresh resets it to true.
                return presenter.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                // Mode 1 asks for the presenter's stored next page, e.g. page 3 after a response
                // that reported page 2.
                presenter.loadPage(1, selectedTime);
            }
        });
        // 设置底部footer显示
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                // The completed footer only appears once the list holds items.
                return !adapter.isEmpty();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load is a refresh with selectedTime still 0, so the server chooses the period.
        presenter.loadPage(0, selectedTime);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadPage(0, selectedTime);
            }
        });
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is only built when none exists or the last one is closed.
                if (datePicker == null || !datePicker.isShowing()) {
                    datePicker = new DatePickerPopupWindow(getActivity());
                    datePicker.setDateSelectListener(new DatePickerPopupWindow.OnDateSelectListener() {
                        @Override
                        public void onDateSelected(String text, Calendar calendar) {
                            // Stores the chosen month in seconds before the reload, so the request
                            // below carries it.
                            updateDateText(calendar.getTimeInMillis() / 1000);
                            // Dismissed in onRequestFinished.
                            showLoadingDialog();
                            presenter.loadPage(0, selectedTime);
                        }
                    });
                    datePicker.show("请选择时间", selectedTime, false);
                }
            }
        });
        // Stays until a callback replaces it with data, an empty prompt or a failure view.
        emptyView.showLoading();
    }

    /**
     * 显示数据
     *
     */
    private void showData(final RuleTeamGradeItemModel model) {
        // Only used for refresh results: a non-empty list replaces the adapter's contents
        // wholesale, while null or empty shows the recruit prompt whose button opens the model's
        // target.
        List<RuleTeamGradeItemData> gradeItemDatas = model.mRuleTeamGradeItemDatas;
        if (gradeItemDatas != null && !gradeItemDatas.isEmpty()) {
            adapter.removeFooter();
            adapter.getData().clear();
            // 显示当前已有的数据
            adapter.getData().addAll(gradeItemDatas);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showCustom(R.drawable.empty_content, "暂时没有团队绩效，快去搭建团队吧", null, "招募分销员", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(model.mTarget, getActivity());
                }
            });
        }
    }

    private void appendData(RuleTeamGradeItemModel model) {
        adapter.updateData(model);
    }

    private RuleTeamGradeView viewCallback = new RuleTeamGradeView() {
        @Override
        public void onDataLoaded(RuleTeamGradeItemModel itemModel, boolean isLoadMode) {
            if (itemModel != null) {
                if (!isLoadMode) {
                    // A refresh adopts the server's period, so after an initial request with 0 the
                    // label shows, and later requests send, the period the server chose.
                    updateDateText(itemModel.mPeriodTime);
                    showData(itemModel);
                } else {
                    appendData(itemModel);
                }
            }
        }

        @Override
        public void onEmptyState(boolean isLoadMode) {
            // A refresh failure swaps the list for a retry view that reloads with the current
            // period; a load-more failure is reported to the adapter instead.
            if (!isLoadMode) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadPage(0, selectedTime);
                    }
                });
            } else {
                adapter.onLoadError();
            }
        }

        @Override
        public void onRequestFinished(boolean isLoadMode) {
            // Only a refresh is started by the pull gesture, so only then is the header released;
            // the adapter's load state and the dialog are reset after every completed request.
            if (!isLoadMode) {
                refreshLayout.onRefreshComplete();
            }
            adapter.onLoadSuccess();
            dismissLoadingDialog();
        }
    };

    /**
     * Takes seconds: e.g. 1000 s becomes 1,000,000 ms for Date, then is formatted as year and
     * month in the default locale.
     */
    public void updateDateText(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        selectedTime = time;
        Date date = new Date(time * 1000);
        String dateString = simpleDateFormat.format(date.getTime());
        dateView.setText(dateString);
    }

}
