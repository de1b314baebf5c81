/*
 * Builds the section views into one container and fans loaded VipData out to every section module.
 * addSections adds the data-detail view and then the banner view, each hidden, and dispatchData
 * calls bindData on each registered module.
 */
package com.valsaro.xdian.vip.home.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.vip.home.model.VipData;
import com.valsaro.xdian.vip.home.modules.VipBannerModule;
import com.valsaro.xdian.vip.home.modules.VipDayDataModule;
import com.valsaro.xdian.vip.home.modules.VipModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理各模块视图
 */
public class HomeSectionContainer {

    private Activity activity;
    private Map<String, VipModule> sections;
    private ViewGroup container;

    public HomeSectionContainer(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.sections = new HashMap<>();
        this.container = container;
    }

    public void addSections() {
        addSection("data_detail", new VipDayDataModule());
        addSection("banners", new VipBannerModule());
    }

    /**
     * Repeating a key replaces the map entry but leaves the older view in the container.
     */
    private void addSection(String key, VipModule section) {
        sections.put(key, section);
        View view = section.createView(activity, container);
        view.setVisibility(View.GONE);
        container.addView(view);
    }

    public void dispatchData(VipData data) {
        // HashMap iteration means sections receive data in no fixed order.
        for (VipModule section : sections.values()) {
            section.bindData(data);
        }
    }

}
