/*
 * Poster container that joins a simple readiness counter shared through the instance's user-track
 * params. Keys "semaphore" and "error" carry a `Semaphore` and an `ErrorReport`. Creating the host
 * view enqueues this component's tag, and a successful `notifyPrepareFinished` call from
 * JavaScript releases it. `Semaphore.execute` runs once the number of pending tags falls to the
 * allowed limit. A failure reports the message instead, and the tag stays pending.
 */
package com.valsaro.minebex.weex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.utils.DebugLog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Des: 海报View
 */
public class PosterView extends WXVContainer<PostLayout> {

    private static final String TAG = "PosterView";

    /**
     * Both fields stay null when the instance has no user-track params, and every later use checks
     * for that.
     */
    private Semaphore mSemaphore;
    private ErrorReport mErrorReport;

    public PosterView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);

        if (instance.getUserTrackParams() != null) {
            // A value of another type under this key would fail this cast when the component is
            // constructed.
            mSemaphore = (Semaphore) instance.getUserTrackParams().get("semaphore");

            mErrorReport = (ErrorReport) instance.getUserTrackParams().get("error");
        }

    }

    @Override
    protected PostLayout initComponentHostView(Context context) {
        if (mSemaphore != null) {
            // The tag is registered when the host view is created, not in the constructor.
            mSemaphore.enqueue(TAG);
        }
        return new PostLayout(context);
    }

    @JSMethod
    public void notifyPrepareFinished(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The JSON object is expected to carry a boolean "success" and an optional "message".
            String message = jsonObject.getString("message");
            // A failed result, or no semaphore, takes the report path, which reports only when
            // there is a message and an error reporter.
            if (jsonObject.getBoolean("success") && mSemaphore != null) {
                mSemaphore.release(TAG);
            } else {
                if (!TextUtils.isEmpty(message) && mErrorReport != null) {
                    mErrorReport.report(20, message);
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void applyLayoutAndEvent(WXComponent component) {
        super.applyLayoutAndEvent(component);
    }

    @Override
    public void onRenderFinish(int pageHeight) {
        super.onRenderFinish(pageHeight);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void addSubView(View child, int index) {
        super.addSubView(child, index);
    }

    /**
     * 简单的轻量型信号量工具类,在 {@link com.taobao.weex.WXSDKInstance#getUserTrackParams()} 中传递
     */
    public static abstract class Semaphore<T> implements Serializable{
        private int mLimitQueue = 0;//允许队列中残留信号数量，在此数量内可以触发 execute 的回调

        /**
         * Holds distinct tags only. All components of one class share a single tag, so the first
         * release of that tag clears it for all of them.
         */
        public ArrayList<String> mSignalArray = new ArrayList<>();

        public Semaphore() {
            this(0);
        }

        public Semaphore(int limitQueue) {
            mLimitQueue = limitQueue;
        }

        public void enqueue(String tag) {
            // Duplicate tags are ignored, so enqueuing the same tag twice still needs just one
            // release.
            if (!mSignalArray.contains(tag)) {
                mSignalArray.add(tag);
            }
        }

        public void setLimitQueue(int limitQueue) {
            mLimitQueue = limitQueue;
        }

        public boolean checkQueue() {
            // Example: with a limit of 0 and two pending tags, the check passes only after both
            // have been released.
            return mSignalArray.size() <= mLimitQueue;
        }

        public void release(String tag) {
            // Releasing a tag that is not pending does nothing and never triggers `execute`.
            if (mSignalArray.remove(tag)) {
                if (checkQueue()) {
                    // Runs on every release that brings the queue within the limit. With a limit
                    // of 1, both the release leaving one tag and the release leaving none call
                    // `execute`.
                    execute();
                }
                DebugLog.logError("zyy","release:" + tag + " " + mSignalArray.toString());
            }
        }

        public abstract void execute();
    }
}
