package com.valsaro.minebex.frame;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

/**
 * What a paged screen offers for its empty state: the view, its texts ("imageResource", "text",
 * "textSub", "buttonText", "onClickListener") and the retry listener; plus its refresh view.
 */
public interface EmptyConfigSource {

    /**
     * EmptyStateAdapter reads this source. FrameControllerImpl builds one from it.
     */
    EmptyView getEmptyView();

    /**
     * Values have mixed types, hence Object.
     */
    Map<String, Object> getEmptyConfig();

    View.OnClickListener getClickListener();

    PullToRefreshBase getRefreshView();
}
