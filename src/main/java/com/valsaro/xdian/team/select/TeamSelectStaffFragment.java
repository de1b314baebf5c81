/*
 * Multi-select staff picker backed by StaffSelectManager. onCreateView binds the views and builds
 * the pull-to-refresh list with its load-more and footer hooks. It then creates the manager, sets
 * its type and optional staff uid, and starts the first load. Results come back through the
 * TeamDataCallback returned by createCallback. Row taps arrive as onEvent and update the selection
 * and confirm label, and the bottom bar submits the selection. Subclasses change the behaviour
 * through configureSource, createAdapter, createCallback and resetListState.
 */
package com.valsaro.xdian.team.select;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.select.adapter.SelectStaffAdapter;
import com.valsaro.xdian.team.select.manager.StaffSelectManager;
import com.valsaro.xdian.team.select.model.SelectStaffModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

/**
 * 选择提拔人，员工下
 */
@PageTrack(name = "选择员工", enabled = true)
public class TeamSelectStaffFragment extends BaseFragment implements TeamEventCallback {
    /**
     * Set in onAttach, which runs before onCreateView, so initData can read the intent through it.
     */
    Activity activity;
    StaffSelectManager manager;
    SelectStaffAdapter adapter;
    RecyclerView recyclerView;

    Unbinder unbinder;
    @BindView(2131493327)
    PullToRefreshRecyclerView mPullToRefreshRv;
    @BindView(2131493612)
    TextView mSelectStaffConfirm;
    @BindView(2131493613)
    RelativeLayout mTeamSelectStaffBottom;
    @BindView(2131493025)
    TextView mTeamTitleCancel;
    @BindView(2131493026)
    TextView mTeamTitleText;
    /**
     * Read by page tracking and filled from the current shop in onCreate.
     */
    @TrackField(key = "shop_code")
    private String shopCode;

    public static TeamSelectStaffFragment newInstance() {
        return new TeamSelectStaffFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.team_select_staff_fragment, container, false);
        unbinder = ButterKnife.bind(this, mFragmentView);
        // initViews runs before initData, so the adapter and list exist before the first load
        // starts.
        initViews();
        initData();
        return mFragmentView;
    }

    protected void initData() {
        // The callback and type come from overridable hooks, so a subclass gets its own listener
        // and type before the first load.
        manager = new StaffSelectManager(this, createCallback());
        configureSource();
        String uid = activity.getIntent().getStringExtra("staff_uid");
        // A staff_uid extra must be a decimal integer string, because Integer.parseInt throws on
        // anything else. Without the extra, no uid is set.
        if (!TextUtils.isEmpty(uid))
            manager.setStaffUid(Integer.parseInt(uid));
        manager.loadAltList(StaffSelectManager.MODE_INIT);
    }

    protected void configureSource() {
        manager.setType(StaffSelectManager.TYPE_SUB);
    }

    protected void initViews() {
        mTeamTitleCancel.setVisibility(View.VISIBLE);
        mTeamTitleText.setText("选择员工");
        mPullToRefreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh reloads in refresh mode, and onDataLoaded then clears the old
                // rows first.
                manager.loadAltList(StaffSelectManager.MODE_REFRESH);
            }
        });

        recyclerView = mPullToRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = createAdapter();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // Load-more is offered only while the manager reports more pages.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return manager.hasMore();
            }

            @Override
            public void onLoadMore() {
                manager.loadAltList(StaffSelectManager.MODE_LOAD_MORE);
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                // The completed footer shows exactly when load-more no longer does, that is, once
                // no pages remain.
                return !manager.hasMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);

        //确认按钮点击事件
        mTeamSelectStaffBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with nothing selected only shows a prompt.
                if (manager.getSelectedUids().isEmpty()) {
                    ToastUtil.showShortToast("请选择");
                    return;
                }
                manager.submitSelection();
            }
        });
    }

    protected SelectStaffAdapter createAdapter() {
        return new SelectStaffAdapter(getContext(), this);
    }

    /**
     * Handles results for the subordinate list. It refreshes the confirm label, lets a refresh
     * clear old rows and appends non-empty pages.
     */
    protected class SelectStaffListener implements TeamDataCallback<SelectStaffModel> {

        @Override
        public void onDataLoaded(SelectStaffModel data, int mode) {
            mSelectStaffConfirm.setText(manager.getConfirmText(getContext()));
            if (mode == StaffSelectManager.MODE_REFRESH)
                adapter.clearData();
            // An empty or null first page hides the bottom bar and footer and ends the refresh
            // spinner; an empty next page only ends load-more.
            if (data.mSubAltLists == null || data.mSubAltLists.isEmpty()) {
                endEmptyPage(mode);
            } else {
                mTeamSelectStaffBottom.setVisibility(View.VISIBLE);
                adapter.addData(data.mSubAltLists);
                // Init and refresh stop the pull spinner, while load-more reports success to the
                // adapter so it can ask for the next page.
                if (mode == StaffSelectManager.MODE_REFRESH || mode == StaffSelectManager.MODE_INIT) {
                    mPullToRefreshRv.onRefreshComplete();
                } else if (mode == StaffSelectManager.MODE_LOAD_MORE) {
                    adapter.onLoadSuccess();
                }
            }
        }

        @Override
        public void onEmptyChanged(int status, boolean needReset) {
        }

    }

    protected TeamDataCallback createCallback() {
        return new SelectStaffListener();
    }

    public void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    public void showLoading(boolean isLoading) {
        if (isLoading)
            showLoadingDialog();
        else
            dismissLoadingDialog();
    }

    /**
     * An empty next page only ends load-more; an empty first page resets the list.
     */
    protected void endEmptyPage(int mode) {
        if (mode == StaffSelectManager.MODE_LOAD_MORE) {
            adapter.onLoadSuccess();
        } else {
            resetListState();
        }
    }

    protected void resetListState() {
        // Used when a first page is empty: the confirm bar and completed footer go away and the
        // pull spinner stops.
        mTeamSelectStaffBottom.setVisibility(View.GONE);
        adapter.removeFooter();
        mPullToRefreshRv.onRefreshComplete();
    }

    @OnClick(2131493025)
    public void onViewClicked() {
        // The title's cancel button acts as back; a tap before attach is ignored.
        if (activity != null)
            activity.onBackPressed();
    }


    @Override
    public void onEvent(Object... args) {
        // Expects args[0] to be the checked Boolean and args[1] the uid String; any other types
        // fail the casts.
        manager.updateSelection((boolean) args[0], (String) args[1]);
        mSelectStaffConfirm.setText(manager.getConfirmText(getContext()));
    }

    public void finishIfSuccess(boolean success) {
        // On success the host activity closes; otherwise it stays open and shows a failure toast.
        if (success)
            activity.finish();
        else
            ToastUtil.showShortToast("操作失败");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        unbinder.unbind();
    }

}
