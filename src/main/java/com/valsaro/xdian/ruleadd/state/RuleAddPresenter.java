/*
 * Runs two network calls for the rule page and reports their results through RuleAddCallback. The
 * first fetches rule data, the second submits operation parameters. Before sending, each call
 * finishes any unfinished earlier request of the same kind. A fetch shows the server's failure
 * message as a toast or passes the data to onLoaded, and a network error is reported and then
 * triggers onFailed. A submit always shows any message and calls onOperationSucceeded only on
 * success; its errors are only reported.
 */
package com.valsaro.xdian.ruleadd.state;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.ruleadd.model.RuleAddModel;
import com.valsaro.xdian.ruleadd.model.RuleOperationResult;
import com.valsaro.xdian.ruleadd.request.GetRuleAddTextRequest;
import com.valsaro.xdian.ruleadd.request.OperationRuleRequest;

import java.util.Map;

/**
 * 绩效
 * 交互rule_add相关事件
 */
public class RuleAddPresenter {

    private OperationRuleRequest operationRequest;
    private GetRuleAddTextRequest textRequest;
    private RuleAddCallback callback;

    public RuleAddPresenter(RuleAddCallback callback){
        this.callback = callback;
    }

    /**
     * fetch rule data
     */
    public void fetchRuleAddText(String key, String subKey) {
        if (textRequest != null && !textRequest.isFinish()) {
            textRequest.finish();
        }
        textRequest = new GetRuleAddTextRequest();
        // Empty key or subKey are left unset on the request.
        if (!TextUtils.isEmpty(key)) {
            textRequest.setRuleId(key);
        }
        if (!TextUtils.isEmpty(subKey)) {
            textRequest.setReview(subKey);
        }

        textRequest.setRequestListener(new RequestListener<RuleAddModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(RuleAddModel model) {
                if (model != null) {
                    // A response that is not successful but has no message also reaches onLoaded.
                    // A null model produces no callback.
                    if (!model.mSuccess && !TextUtils.isEmpty(model.mMessage)) {
                        ToastUtil.showShortToast(model.mMessage);
                    } else {
                        // 处理从服务端获得的数据
                        if (callback !=null) {
                            callback.onLoaded(model.mRuleAddItemModel);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorReporter.report(e);
                if (callback !=null) {
                    callback.onFailed();
                }
            }
        });
        NetClient.execute(textRequest);
    }

    /**
     * 提交数据
     */
    public void submitOperation(Map<String, Object> params) {
        if (operationRequest != null && !operationRequest.isFinish()) {
            operationRequest.finish();
        }
        operationRequest = new OperationRuleRequest().setParams(params);
        operationRequest.setRequestListener(new RequestListener<RuleOperationResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(RuleOperationResult model) {
                if (model != null) {
                    // The message is shown whether or not the operation succeeded.
                    if (!TextUtils.isEmpty(model.mMessage)) {
                        ToastUtil.showShortToast(model.mMessage);
                    }
                    if (model.mSuccess && callback !=null) {
                        callback.onOperationSucceeded();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // No callback runs on a submit error, so the caller gets no failure notice.
                ErrorReporter.report(e);
            }
        });
        NetClient.execute(operationRequest);
    }
}
