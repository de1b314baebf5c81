/*
 * Fills the rule screen's title and expandable description, whose views are looked up once at
 * construction from the activity.
 */
package com.valsaro.xdian.rulemgr.view2;

import android.text.TextUtils;
import android.widget.TextView;

import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulemgr.activity.RuleManagerActivity;
import com.valsaro.xdian.rulemgr.model.RuleHeaderModel;
import com.valsaro.xdian.xsdk.view.ExpansionTextLayout;

public class RuleHeaderView {

    private RuleManagerActivity activity;
    private TextView titleView;
    private ExpansionTextLayout descView;

    public RuleHeaderView(RuleManagerActivity activity) {
        this.activity = activity;
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) activity.findViewById(R.id.rule_title);
        descView = (ExpansionTextLayout) activity.findViewById(R.id.rule_desc);
    }


    /**
     * Empty fields are skipped, so a blank title or description keeps the text already displayed.
     */
    public void bindHeader(RuleHeaderModel model) {
        if (!TextUtils.isEmpty(model.mTitle)) {
            titleView.setText(model.mTitle);
        }
        if (!TextUtils.isEmpty(model.mDesc)) {
            descView.setText(model.mDesc);
        }
    }
}
