/*
 * Arranges a product detail page's module views inside page0 of a PageScrollView, following a list
 * of module-key groups. It falls back to a built-in grouping when none is given. After each module
 * it found, it asks the banner and autumn-cell inserters to add content keyed to that module. Each
 * group that added a view gets a SectionSpacer. Call setDetail or bindDetail before layoutPages,
 * and call updateSections after module visibility changes.
 */
package com.valsaro.xdian.pdtdetail.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.module.section.SectionSpacer;
import com.valsaro.xdian.pdtdetail.presenter.AutumnCellInserter;
import com.valsaro.xdian.pdtdetail.presenter.BannerInserter;
import com.valsaro.xdian.pdtdetail.views.PageScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组织和管理页面中的各个模块
 */

public class PageModuleManager {

    public PageModuleManager(Context context, AutumnCellInserter autumnCellRenderer, BannerInserter bannerInserter) {
        this.context = context;
        this.autumnRenderer = autumnCellRenderer;
        this.bannerRenderer = bannerInserter;
    }

    /**
     * One spacer per group that contributed a view, rebuilt on every layoutPages call.
     */
    private List<SectionSpacer> sections = new ArrayList<>();

    private AutumnCellInserter autumnRenderer;
    private BannerInserter bannerRenderer;
    private Context context;

    /**
     * Read by addSection for banners and autumn data, so it must be set before laying out any
     * group with a matching view.
     */
    private ItemDetail detail;

    public void setDetail(ItemDetail detail) {
        this.detail = detail;
    }

    /**
     * Re-evaluates each spacer against the current visibility of its section's views.
     */
    public void updateSections() {
        for (SectionSpacer sectionSpacer : sections) {
            sectionSpacer.updateVisibility();
        }
    }

    /**
     * 绑定buyInfo
     *
     * @param detail 宝贝详情
     */
    public void bindDetail(ItemDetail detail, Map<String, View> mainModules, PageScrollView parent) {
        // The detail is stored first because layoutPages reads it through addSection.
        this.setDetail(detail);
        layoutPages(detail.sessionConfig, mainModules, parent);

    }

    /**
     * 依据session配置信息排布各个模块, 没有排布信息时默认的layout方式
     *
     * @param layoutConfigs 从buyInfo中获取的sectionConfig
     */
    public void layoutPages(List<List<String>> layoutConfigs, Map<String, View> modules, PageScrollView parent) {
        List<List<String>> resolvedConfig = resolveGroups(layoutConfigs);
        ViewGroup page0 = parent.getPage0();
        // Clearing page0 and the old spacers lets layoutPages run again without duplicating views
        // or keeping stale spacers.
        page0.removeAllViews();
        sections.clear();
        for (List<String> moduleGroup : resolvedConfig) {
            addSection(moduleGroup, page0, modules);
        }
    }

    private void addSection(List<String> modules, ViewGroup page0, Map<String, View> modulesMap) {
        // 实际添加的view列表
        List<View> sectionViews = new ArrayList<>();
        for (String moduleKey : modules) {
            View moduleView = modulesMap.get(moduleKey);
            if (moduleView != null) {
                // A key that appears in more than one group is added only once and counts only for
                // the first section. The banner and cell inserters still run for each occurrence.
                if (page0.indexOfChild(moduleView) < 0) {
                    page0.addView(moduleView);
                    sectionViews.add(moduleView);
                }
                // banner, autumn处理
                bannerRenderer.insertBanners(context, detail.mImageBanners, page0, moduleKey);
                autumnRenderer.insertCells(context, detail.mAutumnCellDatas, detail.mAutumnConfig, page0, moduleKey);
            }
        }
        // A group with no new views gets no spacer. The spacer goes after the group's views
        // because SectionSpacer appends itself to page0.
        if (sectionViews.size() != 0) {
            sections.add(new SectionSpacer(page0, sectionViews));
        }
    }


    // 按照buyInfo指定的模块及顺序返回
    private List<List<String>> resolveGroups(List<List<String>> rawGroups) {
        // Null or empty config falls back to three fixed groups.
        if (!CollectionUtils.isNotEmpty(rawGroups)) {
            rawGroups = new ArrayList<>();
            rawGroups.add(toList("carousel_area", "price_area", "title_area", "agent_stock_area"));
            rawGroups.add(toList("promotion_area", "platform_promises_area"));
            rawGroups.add(toList("sku_area"));
        }
        return rawGroups;
    }

    private List<String> toList(String... keys) {
        List<String> result = new ArrayList<>();
        for (String key : keys) {
            result.add(key);
        }
        return result;
    }

}
