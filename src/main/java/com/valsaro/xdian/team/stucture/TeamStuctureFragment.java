/*
 * Shows one level of the team structure: a StaffStructureLoader fetches the staff under a target
 * uid, and the inner callback fills a breadcrumb row of parent nicks and the paged staff list. The
 * loader's hasMore gates both auto load-more and the completed footer. The staff_uid extra, a
 * breadcrumb tap and an event each set the loader's target uid, the last two followed by a
 * refresh, and onResume reloads each time the page returns. The add button opens the staff picker
 * in sub mode for the loader's last parent uid.
 */
package com.valsaro.xdian.team.stucture;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.select.manager.StaffSelectManager;
import com.valsaro.xdian.team.stucture.adapter.StuctureAdapter;
import com.valsaro.xdian.team.stucture.manager.StaffStructureLoader;
import com.valsaro.xdian.team.stucture.model.StuctureModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.Collection;
import java.util.List;

/**
 * Team组织架构列表页
 */
@PageTrack(name = "组织架构", enabled = true)
public class TeamStuctureFragment extends BaseFragment implements TeamEventCallback {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so onCreate can read the
     * launching intent through it.
     */
    private CommonActivity activity;
    private StaffStructureLoader manager;
    private StuctureAdapter adapter;
    private RecyclerView recyclerView;
    private Unbinder unbinder;

    /**
     * Taken from the current shop in onCreate and tagged for page tracking under the key
     * shop_code.
     */
    @TrackField(key = "shop_code")
    private String shopCode;

    /**
     * These six fields stay package-private because TeamStuctureFragmentUnbinder in the same
     * package assigns and clears them directly.
     */
    @BindView(R.id.pull_to_refresh_rv)
    PullToRefreshRecyclerView mPullToRefreshRv;
    @BindView(R.id.team_title_back)
    ImageView mTeamTitleBack;
    @BindView(R.id.team_title_text)
    TextView mTeamTitleText;
    @BindView(R.id.add_staff)
    FrameLayout mAddStaff;
    @BindView(R.id.parent_nick_container)
    LinearLayout mParentNickContainer;
    @BindView(R.id.parent_nick_scroll_container)
    HorizontalScrollView mParentNickScrollContainer;

    public static TeamStuctureFragment newInstance() {
        return new TeamStuctureFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
        manager = new StaffStructureLoader(this, new StuctureDataCallback());
        // The extra, when present, must be a decimal integer string because it goes through
        // Integer.parseInt; without it the loader keeps its own default target.
        String uid = activity.getIntent().getStringExtra("staff_uid");
        if (null != uid) {
            manager.setTargetStaffUid(Integer.parseInt(uid));
        }
        adapter = new StuctureAdapter(getContext(), this);
        // Auto load-more asks the loader before each fetch, and the footer below is visible
        // exactly when it would refuse, so the two never apply together.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return manager.hasMore();
            }

            @Override
            public void onLoadMore() {
                manager.load(StaffStructureLoader.MODE_LOAD_MORE);
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {

            @Override
            public boolean isVisible() {
                return !manager.hasMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.team_stucture_fragment, container, false);
        // Binding has to come before initViews, which uses the bound views; the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mFragmentView);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, and is the only place in this class that
        // starts a full reload.
        manager.load(StaffStructureLoader.MODE_RELOAD);
    }

    private void initViews() {

        mTeamTitleBack.setVisibility(View.VISIBLE);
        mTeamTitleText.setText("组织架构");
        mPullToRefreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                manager.load(StaffStructureLoader.MODE_REFRESH);
            }
        });
        // 布局
        recyclerView = mPullToRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayout emptyLayout = new LinearLayout(getContext());
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setAdapter(adapter);
        mTeamTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        mAddStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a last parent uid of 42 this opens the staff_select route with
                // type=sub&staff_uid=42.
                String route = HBRouter.URL_SCHEME + "://bx/team/staff_select?type=" + StaffSelectManager.TYPE_SUB + "&staff_uid=" + manager.getLastParentUid();
                AdRouter.openRoute(route, getContext());
            }
        });
    }

    public void enqueueRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * 设置loading状态
     *
     * @param loading
     */
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    //刷新PullToRefreshRv
    private class StuctureDataCallback implements TeamDataCallback<StuctureModel> {

        @Override
        public void onDataLoaded(StuctureModel model, int mode) {
            if (model.mAllParentNicks != null && !model.mAllParentNicks.isEmpty()) {
                renderParentNicks(model.mAllParentNicks);
            }
            // Every mode except load-more replaces the list and ends the pull-to-refresh;
            // load-more appends the page and reports success to the adapter.
            boolean isRefreshMode = mode != StaffStructureLoader.MODE_LOAD_MORE;
            if (isRefreshMode) {
                ViewBindHelper.setViewTag(mAddStaff, "添加下属按钮");
                if (model.mStaffDetailLists != null && !model.mStaffDetailLists.isEmpty()) {
                    adapter.setStaffList(model.mStaffDetailLists);
                    mPullToRefreshRv.onRefreshComplete();
                } else {
                    // This runs after renderParentNicks made the add button visible, so an empty
                    // level ends with the button hidden and the adapter's empty state built from
                    // the last parent uid.
                    mAddStaff.setVisibility(View.GONE);
                    adapter.showEmptyState(manager.getLastParentUid());
                    mPullToRefreshRv.onRefreshComplete();
                }
            } else {
                adapter.addData((Collection) model.mStaffDetailLists);
                adapter.onLoadSuccess();
            }

        }

        @Override
        public void onEmptyChanged(int state, boolean isRefreshMode) {
        }
    }

    private void renderParentNicks(List<StuctureModel.AllParentNicksBean> allParentNicks) {
        // Clears earlier cells so each load rebuilds the row instead of appending to it.
        mParentNickContainer.removeAllViews();
        mAddStaff.setVisibility(View.VISIBLE);
        final int count = allParentNicks.size();
        for (int i = 0; i < count; i++) {
            final StuctureModel.AllParentNicksBean parentNick = allParentNicks.get(i);
            View parentNickCell = LayoutInflater.from(getContext()).inflate(R.layout.team_stucture_parent_nick_cell, mParentNickContainer, false);
            ViewBindHelper.setViewTag(parentNickCell, "员工层级名称");
            TextView nickTv = (TextView) parentNickCell.findViewById(R.id.stucture_parent_nick);
            ImageView arrow = (ImageView) parentNickCell.findViewById(R.id.stucture_parent_arrow);
            nickTv.setText(parentNick.mNick);
            // 不可点击状态不同
            if (parentNick.mDisabled) {
                nickTv.setTextColor(ContextCompat.getColor(getContext(), R.color.xsdk_main_color));
            }
            // The final cell gets no trailing arrow.
            if (i == count - 1) {
                arrow.setVisibility(View.GONE);
            }

            parentNickCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mStaffUid must parse as an int; the loader is retargeted before the refresh
                    // is started.
                    manager.setTargetStaffUid(Integer.parseInt(parentNick.mStaffUid));
                    manager.load(StaffStructureLoader.MODE_REFRESH);
                }
            });
            mParentNickContainer.addView(parentNickCell);
        }
        // Scrolling waits 100 ms so the new cells are laid out before jumping to the right end;
        // the null check covers the view having been unbound by onDestroyView in between.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mParentNickScrollContainer != null) {
                    mParentNickScrollContainer.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }
        }, 100);
    }

    //args[0]为员工uid，切换到该员工并刷新
    @Override
    public void onEvent(Object... args) {
        // args[0] must be a String holding an integer uid, since it is cast and parsed.
        manager.setTargetStaffUid(Integer.parseInt((String) args[0]));
        manager.load(StaffStructureLoader.MODE_REFRESH);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CommonActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }
}
