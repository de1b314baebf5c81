/*
 * Fallback ViewStrategy that does nothing: it creates no view and has no refresh view, so a
 * FrameFragment using it gets a null view and no exposure trackers.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.FrameController;

public class DefaultViewStrategy implements ViewStrategy {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return null;
    }

    @Override
    public void bindController(FrameController controller) {

    }

    @Override
    public void release() {

    }
}
