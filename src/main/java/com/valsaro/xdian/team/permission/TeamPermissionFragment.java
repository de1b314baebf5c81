/*
 * Shows and edits one staff member's permission list: it reads a staff uid from the host
 * activity's intent, loads permissions through a StaffPermissionManager and fills a RecyclerView
 * through PermissionListAdapter. Tapping a cell toggles its bean and reaches onEvent, which
 * forwards the choice to the manager; the save button asks the manager to submit. The fragment
 * passes itself to the manager and exposes sendRequest, showLoading and onSaveResult to holders of
 * that reference. In onCreateView, views are bound first, then initView builds the adapter, then
 * initData starts the load whose callback writes into that adapter.
 */
package com.valsaro.xdian.team.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.permission.adapter.PermissionListAdapter;
import com.valsaro.xdian.team.permission.manager.StaffPermissionManager;
import com.valsaro.xdian.team.permission.model.PermissionModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

@PageTrack(name = "权限管理", enabled = true)
public class TeamPermissionFragment extends BaseFragment implements TeamEventCallback {

    @TrackField(key = "shop_code")
    private String mShopCode;

    @BindView(R.id.team_title_back)
    ImageView mTeamTitleBack;
    @BindView(R.id.team_title_text)
    TextView mTeamTitleText;
    @BindView(R.id.permission_save)
    TextView mPermissionSave;
    @BindView(R.id.permission_tip)
    TextView mPermissionTip;
    @BindView(R.id.pull_to_refresh_rv)
    PullToRefreshRecyclerView mPullToRefreshRv;

    private Activity mActivity;
    private Unbinder mUnbinder;
    private StaffPermissionManager mPermissionManager;
    private PermissionListAdapter mAdapter;

    private RecyclerView mRecyclerView;

    public static TeamPermissionFragment newInstance() {
        TeamPermissionFragment fragment = new TeamPermissionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShopCode = BxAccount.getCurrentShop().shop_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.team_permission_fragment, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound view fields.
        mUnbinder = ButterKnife.bind(this, mFragmentView);
        // initView must come before initData: the load callback writes to mAdapter and
        // mPermissionTip, which would still be null otherwise.
        initView();
        initData();

        return mFragmentView;
    }

    @OnClick(R.id.team_title_back)
    void backClick() {
        // mActivity is null until onAttach, so the back action is skipped then.
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    private void initData() {
        mPermissionManager = new StaffPermissionManager(this, new PermissionLoadCallback());
        // mActivity was set in onAttach, which runs before onCreateView. A missing or empty
        // staff_uid extra is sent to the manager as "0".
        String staffUid  = mActivity.getIntent().getStringExtra("staff_uid");
        mPermissionManager.setStaffUid(TextUtils.isEmpty(staffUid) ? "0" : staffUid);
        mPermissionManager.loadPermissions(StaffPermissionManager.MODE_SHOW_PROGRESS);
    }

    private void initView() {
        mTeamTitleBack.setVisibility(View.VISIBLE);
        mTeamTitleText.setText("权限管理");

        // Pull gestures are off, so the widget serves only as a container for its RecyclerView.
        mPullToRefreshRv.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView = mPullToRefreshRv.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PermissionListAdapter(getContext(), this);
        mRecyclerView.setAdapter(mAdapter);

        // 初始化界面控件事件
        mTeamTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });

        mPermissionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the selections already recorded in the manager through onEvent.
                mPermissionManager.submitPermissions();
            }
        });

    }

    public void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    public void showLoading(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Receives cell toggles: data[0] is the new chosen flag as a Boolean and data[1] the
     * permission id as an int, the order PermissionListCellHolder passes them; other shapes fail
     * on the casts or the array index.
     */
    @Override
    public void onEvent(Object... data) {
        mPermissionManager.setSelected((Boolean) data[0], (int) data[1]);
    }

    /**
     * On success leaves the screen through the activity's back handling; on failure the screen
     * stays, keeping the current selections, and a short toast is shown.
     */
    public void onSaveResult(boolean success) {
        if (success) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        } else {
            ToastUtil.showShortToast("操作失败");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; each onCreateView binds a fresh Unbinder, so this runs
        // once per view.
        mUnbinder.unbind();
    }

    /**
     * 权限数据获取回调，更新列表
     */
    private class PermissionLoadCallback implements TeamDataCallback<PermissionModel> {
        @Override
        public void onEmptyChanged(int mode, boolean isEmpty) {}

        @Override
        public void onDataLoaded(PermissionModel dataModel, int mode) {
            mPermissionTip.setText(dataModel.mTips);
            mAdapter.addData(dataModel.mAllPermissions);
            mPullToRefreshRv.onRefreshComplete();
        }
    }
}
