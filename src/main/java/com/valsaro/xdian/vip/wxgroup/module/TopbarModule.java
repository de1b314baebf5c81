/*
 * Drives the group list's top bar: it shows the title with the group count and keeps the latest
 * tip from bindData. When the bar's icons are tapped, it opens a tip dialog or goes back.
 * ButterKnife attaches the views and click handlers in the constructor, so the layout must contain
 * all three ids.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroup.GroupHomeActivty;
import com.valsaro.xdian.vip.wxgroup.dialog.TipDialog;
import com.valsaro.xdian.vip.wxgroup.model.GroupListModel;
import com.valsaro.xdian.vip.wxgroup.model.TipModel;

public class TopbarModule extends BaseModule<GroupListModel.Data> {

    @BindView(R.id.iv_topbar_backpress)
    ImageView mIvTopbarBackpress;
    @BindView(R.id.tv_topbar_title)
    TextView mTvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView mIvTopbarRight;

    /**
     * Manager in which the tip dialog is shown.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until bindData runs, and also when the data has no tip; in both cases the right icon
     * does nothing.
     */
    private TipModel tipModel;

    public TopbarModule(FragmentManager fragmentManager, Context context, View view) {
        super(context, view);
        this.fragmentManager = fragmentManager;
        ButterKnife.bind(this, view);
    }

    public void bindData(GroupListModel.Data data) {
        tipModel = data.mTipModel;
        // A zero or negative count shows the bare title; a count of 5 shows the title followed by
        // (5).
        if (data.mCount <= 0) {
            mTvTopbarTitle.setText("我的微信群");
        } else {
            mTvTopbarTitle.setText(String.format("我的微信群(%s)", data.mCount));
        }
    }

    @OnClick(R.id.iv_topbar_right)
    public void tipCLick() {
        if (tipModel != null) {
            // The tip is passed to the dialog as a string under the key tip_module_str, and the
            // dialog's class name serves as the fragment tag.
            String tipStr = GsonUtil.toJson4(tipModel);
            Bundle bundle = new Bundle();
            bundle.putString("tip_module_str", tipStr);
            TipDialog dialog = TipDialog.newInstance(bundle);
            dialog.show(fragmentManager, TipDialog.class.getName());
        }
    }

    @OnClick(R.id.iv_topbar_backpress)
    void backPressClick() {
        // Only a GroupHomeActivty context is sent back; with any other context the tap does
        // nothing.
        if (context != null && context instanceof GroupHomeActivty) {
            ((GroupHomeActivty) context).onBackPressed();
        }
    }
}
