/*
 * Requests sent through addRequestToQueue stay in mRequests until finishRequest or onDestroy
 * finishes them. The loading-dialog methods reach the host only when it is a CommonActivity and
 * otherwise do nothing. onDestroy also drops the fragment's EventBus registration if one exists.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments: keeps the root view in mFragmentView, tracks its requests (finished
 * when the fragment is destroyed) and shows the host activity's loading dialog.
 */
public class BaseFragment extends AnalyseFragment {

    protected View mFragmentView;

    /**
     * Requests still open for this fragment; each is finished and removed by finishRequest or
     * onDestroy.
     */
    private final List<BaseApiRequest> mRequests = new ArrayList<>();

    public View findViewById(int id) {
        // Returns null while mFragmentView is unset.
        return mFragmentView != null ? mFragmentView.findViewById(id) : null;
    }

    protected void addRequestToQueue(BaseApiRequest request) {
        // Recorded before sending, so the list already holds the request if it completes at once.
        mRequests.add(request);
        ApiBlockManager.sendRequest(request);
    }

    protected void finishRequest(BaseApiRequest request) {
        if (request != null) {
            request.finish();
            mRequests.remove(request);
        }
    }

    public void showLoadingDialog() {
        Activity activity = getActivity();
        // A detached fragment has no activity; instanceof is false for null, so the call is
        // skipped quietly.
        if (activity instanceof CommonActivity) {
            ((CommonActivity) activity).showLoadingDialog();
        }
    }

    public void showLoadingDialog(String message) {
        Activity activity = getActivity();
        if (activity instanceof CommonActivity) {
            ((CommonActivity) activity).showLoadingDialog(message);
        }
    }

    public void dismissLoadingDialog() {
        Activity activity = getActivity();
        if (activity instanceof CommonActivity) {
            ((CommonActivity) activity).dismissLoadingDialog();
        }
    }

    public void handleException(Exception e) {
        ErrorReporter.report(e);
    }

    @Override
    public void onDestroy() {
        // Finishes every request still tracked.
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
        // The check lets subclasses subscribe or not; only a registered fragment is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
