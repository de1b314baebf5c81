/*
 * Builds the product page's bottom bar and wires it to the view model's update and promotion-tip
 * observables and, when a SKU selector is given, to that selector, so bar, selector and model stay
 * in step.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.SkuSelector;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;

import java.util.List;

/**
 * 底栏相关
 */
public class FootBarPresenter {
    private PdtDetailActivity activity;
    private int highlightColor;
    private DetailViewModel model;
    // 底栏
    private com.valsaro.xdian.pdtdetail.footbar.FootBarPresenter footBarView;


    public FootBarPresenter(PdtDetailActivity activity, DetailViewModel model) {
        this.activity = activity;
        this.model = model;
        highlightColor = ContextCompat.getColor(activity, R.color.color_32bc6f);
    }

    public void bindFootBar(SkuSelector skuSelector, ViewGroup container, PdtDetailPresenter presenter) {
        // A null container falls back to the activity's bottom container view.
        if (container == null) container = (ViewGroup) activity.findViewById(R.id.pdtdetail_bottom_container);

        // 添加底栏
        footBarView = new com.valsaro.xdian.pdtdetail.footbar.FootBarPresenter(container, model, activity, presenter);
        // Registered on both observables so the bar is refreshed on general updates and on
        // promotion tips.
        model.addObserver(model.updateSignal, footBarView);
        model.addObserver(model.promotionTip, footBarView);

        // Without a selector the bar gets no selection events.
        if (skuSelector != null) {
            // 注册
            skuSelector.addListener(footBarView.getListener());
            model.addObserver(model.promotionTip, skuSelector.getObserver());
        }
    }

    public List<PdtDetailFootBarArea.FootBarBtnInfo> getButtonInfos() {
        // Null until bindFootBar has run.
        return footBarView == null ? null : footBarView.getButtons();
    }
}
