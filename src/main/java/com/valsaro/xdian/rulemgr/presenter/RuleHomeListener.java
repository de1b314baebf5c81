/*
 * Results of a rule page load; loadMore tells whether a later page, not the first, was requested.
 */
package com.valsaro.xdian.rulemgr.presenter;

import com.valsaro.xdian.rulemgr.model.RuleHomeData;

public interface RuleHomeListener {

    void onSuccess(RuleHomeData data, boolean loadMore);

    void onLoadFinished(boolean loadMore);

    void onLoadFailed(boolean loadMore);
}
