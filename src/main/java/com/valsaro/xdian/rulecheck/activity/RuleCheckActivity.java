/*
 * Routed screen for checking team results. It uses its own layout with a hand-made title bar
 * instead of the toolbar helper. The list content itself is delegated to a RuleCheckFragment
 * placed in fragment_container. The title bar wires the back icon to the normal back handling and
 * sets the title and right-label texts.
 */
package com.valsaro.xdian.rulecheck.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulecheck.fragment.RuleCheckFragment;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@Router(bundleName= "Rule", value = "bx/rule/team")
@PageTrack(value = "查看团队绩效")
public class RuleCheckActivity extends XBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // The layout must be set before initTitleBar and addCheckFragment, because both look up
        // views from it; findViewById would return null otherwise, and the fragment would have no
        // container.
        setContentView(R.layout.rule_activity_rule_check);
        initTitleBar();
        addCheckFragment();
    }

    private void addCheckFragment() {
        RuleCheckFragment fragment = new RuleCheckFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add rather than replace, so the fragment sits on top of whatever the container already
        // holds.
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void initTitleBar() {
        View leftBack =  findViewById(R.id.rule_left_ic_back);
        TextView title = (TextView) findViewById(R.id.rule_title);
        final TextView rightLabel = (TextView) findViewById(R.id.rule_right_label);
        title.setText(R.string.rule_check);
        rightLabel.setText(R.string.rule_check_export);

        rightLabel.setVisibility(View.GONE);
        rightLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back icon through onBackPressed, so it behaves exactly like the
                // system back key.
                RuleCheckActivity.this.onBackPressed();
            }
        });
    }
}
