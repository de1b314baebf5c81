/*
 * Shows a staff member's grade list and lets the shop change that member's grade. onCreate() binds
 * the views, sets up the adapter and pull-to-refresh, and then loads the grades with a GET
 * request. Tapping adjust on a row opens a confirmation dialog, and confirming sends a POST
 * update. On success, that update posts a ShareResultEvent and closes the screen. Each request
 * kind keeps its latest RequestTerminator, so a new request is refused while the previous one of
 * that kind is still running.
 */
package com.valsaro.xdian.grade.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.grade.list.model.AdjustResultModel;
import com.valsaro.xdian.grade.list.model.GradeListModel;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.event.ShareResultEvent;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

/**
 * 职级列表
 */
@Router(bundleName = "Grade", value = {"bx/grade/list"})
public class GradeListActivity extends XBaseSimpleActivity {

  @BindView(R.id.rv_list)
  PullToRefreshRecyclerView mPullToRefreshRecyclerView;
  @BindView(R.id.empty_view)
  EmptyView mEmptyView;

  private GradeListAdapter adapter;
  // Read from the launching intent's "staff_uid" extra and sent unchanged with both requests, even
  // when it is null.
  private String staffUid;
  // Holds the latest load request so that requestGrade() can refuse to start another while this
  // one is unfinished.
  private RequestTerminator<GradeListModel> gradeRequest;
  private RequestTerminator<AdjustResultModel> adjustRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.valsaro.xdian.grade.R.layout.grade_activity_grade_list);
    // Binding must follow setContentView() so the ids resolve, and must precede initViews(), which
    // uses the bound views.
    ButterKnife.bind(this);

    staffUid = getIntent().getStringExtra("staff_uid");

    initViews();

    requestGrade();
  }

  private void initViews() {
    // The loading state stays until the first response. After that, success hides the view or
    // shows an empty message, and failure shows a retry.
    mEmptyView.showLoading();
    adapter = new GradeListAdapter(this, adjustListener);
    // canLoadMore() returns false and onLoadMore() does nothing, so the list is treated as a
    // single page.
    adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
      @Override
      public boolean canLoadMore() {
        return false;
      }

      @Override
      public void onLoadMore() {

      }
    });
    // The footer is always visible, so it follows the last row.
    adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
      @Override
      public boolean isVisible() {
        return true;
      }

      @Override
      public View createView(Context context, ViewGroup parent) {
        View footView = LayoutInflater.from(context)
            .inflate(com.valsaro.xdian.grade.R.layout.xsdk_recycle_item_completed_foot, parent, false);
        return footView;
      }
    });

    mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
      @Override
      public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // If a load is already running, this call returns early, and the running request's
        // onRequestComplete() ends the refresh indicator.
        requestGrade();
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  private void requestGrade() {
    if (gradeRequest != null && !gradeRequest.isFinish()) {
      return;
    }

    gradeRequest = new RequestTerminator<GradeListModel>() {
      @Override
      public void onRequestComplete() {
        super.onRequestComplete();
        // Ends the pull-to-refresh indicator once the request completes.
        mPullToRefreshRecyclerView.onRefreshComplete();
      }

      @Override
      public void onSuccess(GradeListModel gradeListModel) {
        super.onSuccess(gradeListModel);
        if (gradeListModel == null) {
          return;
        }

        // A failure is reported and stops here only when it carries a message. With mSuccess false
        // and an empty message, the items are still checked and shown.
        if (!gradeListModel.mSuccess && !TextUtils.isEmpty(gradeListModel.mMessage)) {
          ToastUtil.showShortToast(gradeListModel.mMessage);
          return;
        }

        // A missing or empty list shows the empty message. Its retry calls requestGrade()
        // directly, without first switching back to the loading state as the error retry does.
        if (gradeListModel.mItems == null || gradeListModel.mItems.size() == 0) {
          mEmptyView.setVisibility(View.VISIBLE);
          mEmptyView.showEmptyMessage(-1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              requestGrade();
            }
          });
        } else {
          // The screen title comes from the response and is set only when there are items.
          setCenterTitle(gradeListModel.mTitle);
          mEmptyView.setVisibility(View.GONE);
          adapter.setItems(gradeListModel.mItems);
        }
      }

      @Override
      public void onError(Exception e) {
        super.onError(e);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoadFailed(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mEmptyView.showLoading();
            requestGrade();
          }
        });
      }
    };

    gradeRequest.withRequestType(NetRequest.RequestType.GET)
        .withApiMethod("xshop.cms.distributor.grade.get")
        .withUrlParam("staff_uid", staffUid)
        .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code);

    addRequestToQueue(gradeRequest);
  }

  // This is a field initializer, so the listener exists before onCreate() passes it to the
  // adapter.
  private GradeListAdapter.OnAdjustListener adjustListener = new GradeListAdapter.OnAdjustListener() {
    @Override
    public void onAdjust(final GradeListModel.Item item) {
      new MaterialDialog.Builder(GradeListActivity.this)
          .title("温馨提示")
          .content("分销员销售额尚未达到该职级，确认要进行调整吗？")
          .negativeText("确认调整")
          .negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
          .onNegative(new MaterialDialog.SingleButtonCallback() {
            // The negative button is the confirming one: it starts adjustGrade() with the row's
            // grade id. The positive button only dismisses, so the button texts and actions must
            // stay paired if either one changes.
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              adjustGrade(item.mGradeId);
              dialog.dismiss();
            }
          })
          .positiveText("再考虑下")
          .positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color))
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              dialog.dismiss();
            }
          })
          .cancelable(true)
          .show();
    }
  };

  private void adjustGrade(String gradeId) {
    // Uses the same guard as requestGrade(), so a second confirmation during a running update is
    // ignored.
    if (adjustRequest != null && !adjustRequest.isFinish()) {
      return;
    }

    adjustRequest = new RequestTerminator<AdjustResultModel>() {
      @Override
      public void onRequestComplete() {
        super.onRequestComplete();
        dismissLoadingDialog();
      }

      @Override
      public void onSuccess(AdjustResultModel adjustResultModel) {
        super.onSuccess(adjustResultModel);
        if (adjustResultModel == null) {
          return;
        }

        // The message is shown whether or not the update succeeded.
        if (!TextUtils.isEmpty(adjustResultModel.mMessage)) {
          ToastUtil.showShortToast(adjustResultModel.mMessage);
        }

        if (adjustResultModel.mSuccess) {
          // Other EventBus subscribers learn of the change before the screen closes.
          EventBus.getDefault().post(new ShareResultEvent());
          onBackPressed();
        }
      }
    };

    // The update is a POST that carries the staff uid, grade id and shop code in the body.
    adjustRequest.withRequestType(NetRequest.RequestType.POST)
        .withApiMethod("xshop.cms.distributor.grade.update")
        .withEntityParam("staff_uid", staffUid)
        .withEntityParam("grade_id", gradeId)
        .withEntityParam("shop_code", BxAccount.getCurrentShop().shop_code);

    addRequestToQueue(adjustRequest);
    // The loading dialog opened here is closed in onRequestComplete().
    showLoadingDialog();
  }
}
