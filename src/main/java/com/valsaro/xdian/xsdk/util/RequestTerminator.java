/*
 * Typed wrapper over BaseApiRequest. The no-arg constructor installs a listener that forwards
 * completion, success and error to overridable hooks, and the with… methods configure the request
 * in a chain. executeTyped runs the base execute and casts its result to T. execute is overridden
 * to go through executeTyped, so both entry points share one path.
 */
package com.valsaro.xdian.xsdk.util;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 带泛型结果的请求, 可通过链式方法设置参数, 并按需重写onSuccess等回调
 */
public abstract class RequestTerminator<T extends MineBexBaseModel> extends BaseApiRequest {
    /**
     * Replaces the base router when non-empty; see getRouter.
     */
    private String customRouter;

    /**
     * No recursion: executeTyped calls super.execute, the BaseApiRequest version.
     */
    @Override
    public Object execute() {
        //将任意BaseApiRequest的返回导流给executeTyped
        return executeTyped();
    }

    public RequestTerminator(){
        setRequestListener(new RequestListener<T>() {
            @Override
            public void onComplete() {
                onRequestComplete();
            }

            @Override
            public void onSuccess(T result) {
                RequestTerminator.this.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                RequestTerminator.this.onError(e);
            }
        });
    }

    /**
     * Passing a listener bypasses this class's onSuccess, onError and onRequestComplete hooks.
     */
    public RequestTerminator(RequestListener<T> requestListener) {
        setRequestListener(requestListener);
    }

    /**
     * The chain methods return the raw RequestTerminator, so executeTyped at the end of a chain
     * returns a value the caller must cast.
     */
    public final RequestTerminator withRequestType(NetRequest.RequestType requestType) {
        setRequestType(requestType);
        return this;
    }

    public final RequestTerminator withApiMethod(String apiMethod) {
        setApiMethod(apiMethod);
        return this;
    }

    public final RequestTerminator withUrlParam(String key, Object value) {
        try {
            // If the put fails, the error is printed and the chain goes on without the parameter.
            mUrlParams.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final RequestTerminator withRouter(String router) {
        this.customRouter = router;
        return this;
    }

    @Override
    protected String getRouter() {
        return TextUtils.isEmpty(customRouter) ? super.getRouter() : customRouter;
    }

    public final RequestTerminator withEntityParam(String key, Object value) {
        try {
            mEntityParams.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public T executeTyped() {
        // Unchecked cast: a response of the wrong type fails only where the caller uses it as T.
        return (T) super.execute();
    }

    public void onRequestComplete() {}

    public void onSuccess(T response) {}

    public void onError(Exception exception) {}

}
