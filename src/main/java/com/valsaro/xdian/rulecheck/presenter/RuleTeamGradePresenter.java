/*
 * Runs paged requests for team performance and reports results to a RuleTeamGradeView. Each
 * loadPage call finishes any unfinished earlier request, builds a new one for nextPage and
 * enqueues it. The listener then updates nextPage and hasMore from the response before calling the
 * view. Mode 0 restarts at page 1; mode 1 continues from the stored page.
 */
package com.valsaro.xdian.rulecheck.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeModel;
import com.valsaro.xdian.rulecheck.request.GetRuleTeamGradeRequest;

/**
 * 团队绩效的Presenter
 *
 */
public class RuleTeamGradePresenter {

    private int nextPage = 1;

    private GetRuleTeamGradeRequest request;

    private RuleTeamGradeView view;

    /**
     * Read by the listener callbacks when they fire, to tell the view whether the result belongs
     * to a load-more.
     */
    private int loadMode = 0;

    /**
     * Starts true so that a load-more is allowed before any response has arrived.
     */
    private boolean hasMore = true;

    public RuleTeamGradePresenter(RuleTeamGradeView view) {
        this.view = view;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    // mode: 0 为刷新，1 为加载更多
    public void loadPage(int mode, long selectedTime) {
        if (request != null) {
            if (!request.isFinish()) {
                request.finish();
            }
        }
        if (mode == 0) {
            nextPage = 1;
            hasMore = true;
        }
        loadMode = mode;
        request = new GetRuleTeamGradeRequest().setPage(nextPage);
        // 0 means no period, so the request goes out without one.
        if (selectedTime != 0) {
            request.setPeriodTime(selectedTime);
        }
        request.setRequestListener(new RequestListener<RuleTeamGradeModel>() {
            @Override
            public void onSuccess(RuleTeamGradeModel data) {
                if (data != null) {
                    // A response with success false reaches the view only through
                    // onRequestFinished, never onDataLoaded or onEmptyState.
                    if (data.mSuccess) {
                        if (data.mRuleTeamGradeItemModel != null) {
                            // E.g. a response with page 2 makes the next load-more request page 3.
                            nextPage = data.mRuleTeamGradeItemModel.mPage + 1;
                            hasMore = data.mRuleTeamGradeItemModel.mHasMore;
                            if (view != null) {
                                view.onDataLoaded(data.mRuleTeamGradeItemModel, loadMode == 1);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.mMessage)) {
                            ToastUtil.showShortToast(data.mMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
                if (view != null) {
                    view.onEmptyState(loadMode == 1);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onRequestFinished(loadMode == 1);
                }
            }
        });
        NetClient.enqueue(request);
    }

}
