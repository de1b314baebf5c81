/*
 * Sends a request that invalidates one rule by ID and, unless the server reports a failure
 * carrying a message, posts RuleRefreshEvent("all") so every rule list reloads its first page;
 * that message is toasted instead.
 */
package com.valsaro.xdian.rulemgr.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.rulemgr.event.RuleRefreshEvent;
import com.valsaro.xdian.rulemgr.model.RuleInvalidModel;
import com.valsaro.xdian.rulemgr.reuqest.InvalidRuleRequest;

import de.greenrobot.event.EventBus;

public class InvalidRulePresenter {

    private InvalidRuleRequest request;

    public void invalidateRule(String ruleId) {
        // An unfinished earlier request is finished first, keeping one request outstanding per
        // presenter.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new InvalidRuleRequest()
                .withRuleId(ruleId);
        request.setRequestListener(new RequestListener<RuleInvalidModel>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(RuleInvalidModel model) {
                // A failure with an empty message falls through to the refresh branch.
                if (!model.mSuccess && !TextUtils.isEmpty(model.mMessage)) {
                    ToastUtil.showShortToast(model.mMessage);
                } else {
                    EventBus.getDefault().post(new RuleRefreshEvent("all"));
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors are only reported; no toast or refresh follows.
                ErrorReporter.report(e);
            }
        });
        NetClient.send(request);
    }
}
