/*
 * Loads rule pages for one tab and keeps paging state between calls: page is the next page number
 * to ask for and hasMore the server's last verdict. A first-page load resets both, while a
 * load-more reuses them. Results reach the RuleHomeListener tagged with whether the most recent
 * call was a load-more.
 */
package com.valsaro.xdian.rulemgr.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.rulemgr.model.RuleHomeModel;
import com.valsaro.xdian.rulemgr.reuqest.GetRuleHomeRequest;

public class RuleHomePresenter {

    private GetRuleHomeRequest ruleHomeRequest;

    /**
     * Starts at 1 and after each successful response becomes the server's page plus one.
     */
    private int page = 1;

    private int loadType = LOAD_TYPE_FIRST_PAGE;

    private static final int LOAD_TYPE_FIRST_PAGE = 0;
    private static final int LOAD_TYPE_MORE = 1;

    private boolean hasMore = true;

    private RuleHomeListener listener;

    public RuleHomePresenter(RuleHomeListener listener) {
        this.listener = listener;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadRuleHome(final String tabType) {
        loadRuleHomePage(tabType, LOAD_TYPE_FIRST_PAGE);
    }

    public void loadRuleHomePage(final String tabType, final int loadType) {
        if (ruleHomeRequest != null && !ruleHomeRequest.isFinish()) {
            ruleHomeRequest.finish();
        }
        if (loadType == LOAD_TYPE_FIRST_PAGE) {
            page = 1;
            hasMore = true;
        }
        // Kept in a field so the callbacks report the type of the latest call, not of the request
        // that fired them.
        this.loadType = loadType;
        ruleHomeRequest = new GetRuleHomeRequest();
        ruleHomeRequest.withType(tabType);
        ruleHomeRequest.withPage(page);
        ruleHomeRequest.setRequestListener(new RequestListener<RuleHomeModel>() {

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onLoadFinished(RuleHomePresenter.this.loadType == LOAD_TYPE_MORE);
                }
            }

            @Override
            public void onSuccess(RuleHomeModel model) {
                if (model != null) {
                    if (model.mSuccess) {
                        if (model.mRuleHomeData != null) {
                            // Example: a response for page 2 sets page to 3, so the next load-more
                            // asks for page 3; a failed call leaves page unchanged, so a retry
                            // repeats the same page.
                            page = model.mRuleHomeData.mPage + 1;
                            hasMore = model.mRuleHomeData.mHasMore;
                        }
                        // Null data is still passed on when mSuccess is true.
                        if (listener != null) {
                            listener.onSuccess(model.mRuleHomeData,
                                    RuleHomePresenter.this.loadType == LOAD_TYPE_MORE);
                        }
                    } else {
                        // An unsuccessful response only toasts its message; neither onSuccess nor
                        // onLoadFailed is called.
                        if (!TextUtils.isEmpty(model.mMessage)) {
                            ToastUtil.showShortToast(model.mMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
                if (listener != null) {
                    listener.onLoadFailed(RuleHomePresenter.this.loadType == LOAD_TYPE_MORE);
                }
            }
        });
        NetClient.send(ruleHomeRequest);
    }

}
