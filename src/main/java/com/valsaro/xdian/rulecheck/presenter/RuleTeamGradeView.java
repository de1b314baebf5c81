/*
 * Callbacks from RuleTeamGradePresenter; each boolean is true when the request was a load-more
 * (mode 1).
 */
package com.valsaro.xdian.rulecheck.presenter;

import com.valsaro.xdian.rulecheck.model.RuleTeamGradeItemModel;

public interface RuleTeamGradeView {

    void onDataLoaded(RuleTeamGradeItemModel itemModel, boolean isLoadMore);

    void onEmptyState(boolean isLoadMode);

    void onRequestFinished(boolean isLoadMode);
}
