/*
 * Pluggable view layer for FrameFragment: it is bound to the controller, builds the fragment view,
 * exposes its refresh widget and is released when the view is destroyed.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.FrameController;

public interface ViewStrategy {

    View createView(LayoutInflater inflater, ViewGroup container);

    void bindController(FrameController controller);

    void release();

    PullToRefreshBase getRefreshView();
}
