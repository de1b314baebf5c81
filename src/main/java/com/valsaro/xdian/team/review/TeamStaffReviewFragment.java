/*
 * Shows a list of staff review items loaded by StaffReviewManager. onCreateView inflates and binds
 * the layout, configures the list with pull-to-refresh disabled, then creates the manager, which
 * starts loading right away. The adapter reports user actions through onEvent, which hands two
 * string arguments to the manager. The manager is given this fragment, whose public sendRequest,
 * setLoading and onReviewsLoaded queue requests, toggle the loading dialog, and replace the list
 * or toast an error; ReviewCallback appends loaded data instead.
 */
package com.valsaro.xdian.team.review;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.review.adapter.StaffReviewAdapter;
import com.valsaro.xdian.team.review.manager.StaffReviewManager;
import com.valsaro.xdian.team.review.model.StaffReviewModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.List;

@PageTrack(name = "员工审核", enabled = true)
public class TeamStaffReviewFragment extends BaseFragment implements TeamEventCallback {

    Unbinder unbinder;
    private RecyclerView recyclerView;
    private StaffReviewAdapter adapter;
    private Activity activity;

    private StaffReviewManager manager;
    /**
     * Read from the current shop in onCreate and marked as a tracked field under key shop_code.
     */
    @TrackField(key = "shop_code")
    private String shopCode;

    public static TeamStaffReviewFragment newInstance() {
        TeamStaffReviewFragment fragment = new TeamStaffReviewFragment();
        return fragment;
    }

    @BindView(R2.id.team_title_back)
    ImageView mTeamTitleBack;
    @BindView(R2.id.team_title_text)
    TextView mTeamTitleText;
    @BindView(R2.id.pull_to_refresh_rv)
    PullToRefreshRecyclerView mPullToRefreshRv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.shopCode = BxAccount.getCurrentShop().shop_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.team_staff_review_fragment, container, false);
        unbinder = ButterKnife.bind(this, mFragmentView);
        setupViews();
        // setupViews runs first because the load started here hands data to the adapter it
        // creates.
        setupManager();
        return mFragmentView;
    }

    private void setupManager() {
        manager = new StaffReviewManager(this, new ReviewCallback());
        manager.loadApplyList(StaffReviewManager.MODE_INIT);
    }

    private void setupViews() {
        mTeamTitleBack.setVisibility(View.VISIBLE);
        mTeamTitleText.setText("员工审核");
        // Pull gestures are disabled, so the list changes only through loads and adapter updates.
        mPullToRefreshRv.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = mPullToRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StaffReviewAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

    }

    @OnClick(R2.id.team_title_back)
    public void onViewClicked() {
        // activity is set in onAttach; this check skips the back press if it is still null.
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second unbind on the same Unbinder throws.
        unbinder.unbind();
    }

    public void sendRequest(BaseApiRequest request) {
        this.addRequestToQueue(request);
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onEvent(Object... objs) {
        // Expects at least two String arguments. Fewer throws ArrayIndexOutOfBoundsException, and
        // any other type throws ClassCastException.
        manager.updateApplyStatus((String) objs[0], (String) objs[1]);
    }

    public void onReviewsLoaded(boolean success, List<StaffReviewModel.ReviewListsBean> reviewLists, String message) {
        if (success) {
            // On success the list is replaced, because clearing first keeps earlier rows from
            // staying above the new ones. On failure the current rows stay and the message is
            // toasted.
            adapter.clearData();
            adapter.addData(reviewLists);
        } else {
            ToastUtil.showShortToast(message);
        }
    }

    private class ReviewCallback implements TeamDataCallback<StaffReviewModel> {

        @Override
        public void onEmptyChanged(int type, boolean showToast) {
            // ignore
        }

        @Override
        public void onDataLoaded(StaffReviewModel dataIml, int mode) {
            // Appends to whatever the adapter already holds, without clearing it.
            adapter.addData(dataIml.mReviewLists);
            mPullToRefreshRv.onRefreshComplete();
        }
    }

}
