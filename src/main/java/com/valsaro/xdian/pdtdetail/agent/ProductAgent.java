/*
 * Sends a product agency request for the given item ids through the network client and handles its
 * result in a callback. A successful result first notifies the caller's listener, then posts a
 * ModelEvent carrying ShareParams for the same ids to the default EventBus. Any non-empty server
 * message is shown as a toast, whether or not the request succeeded. The single request field lets
 * a new call finish a still-running earlier one before it starts.
 */
package com.valsaro.xdian.pdtdetail.agent;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.agent.BxAgentProductRequest;
import com.valsaro.xdian.xsdk.event.ModelEvent;
import com.valsaro.xdian.xsdk.model.CommonDataModel;
import com.valsaro.xdian.xsdk.model.ShareParams;

import de.greenrobot.event.EventBus;

/**
 * 商品代理请求
 */
public class ProductAgent {

    /**
     * The most recent request, kept so the next startAgent call can finish it if it is still
     * running.
     */
    private BxAgentProductRequest request;

    /**
     * 发起代理请求,未结束的旧请求会先被结束
     */
    public void startAgent(final String iids, final AgentSuccessListener listener) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new BxAgentProductRequest().setIids(iids);
        request.setRequestListener(new RequestListener<CommonDataModel<String>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(CommonDataModel<String> result) {
                // A null result does nothing: no listener call, no event and no toast.
                if (result != null) {
                    if (result.isSuccess) {
                        if (listener != null) {
                            listener.onAgentSuccess();
                        }
                        // The event is posted only after the listener has run, and only for a
                        // successful result.
                        ShareParams params = new ShareParams();
                        params.itemId = iids;
                        params.enabled = true;
                        EventBus.getDefault().post(new ModelEvent(params));
                    }
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtil.showShortToast(result.message);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are reported and shown with a fixed message, and the success listener
                // is not called.
                ErrorReporter.report(e);
                ToastUtil.showShortToast("代理失败,请稍后再试");
            }
        });
        NetClient.execute(request);
    }

    /**
     * Called only when the server marks the result as successful.
     */
    public interface AgentSuccessListener {
        void onAgentSuccess();
    }
}
