/*
 * Shows a second-level rule page for one of two shared detail models, chosen by the "type" extra
 * and read from the static RuleAddState fields. On creation it runs the model's filters over its
 * items and copies the top-level items into a RecyclerView adapter. While registered with EventBus
 * it handles three events: add events clone a template into a new numbered group, delete events
 * remove the group with a given number, and filter events re-filter the items and set an OK
 * result. The model is used by reference, so every edit made here changes the object held in
 * RuleAddState.
 */
package com.valsaro.xdian.ruleadd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.adapter.RuleAddAdapter;
import com.valsaro.xdian.ruleadd.forms.activity.FormsActivity;
import com.valsaro.xdian.ruleadd.forms.event.AddItemEvent;
import com.valsaro.xdian.ruleadd.forms.event.DeleteEvent;
import com.valsaro.xdian.ruleadd.forms.event.FilterEvent;
import com.valsaro.xdian.ruleadd.forms.model.FormsAddModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsBaseModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsDetailModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsFilter;
import com.valsaro.xdian.ruleadd.forms.model.FormsGroupModel;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;
import com.valsaro.xdian.ruleadd.state.RuleAddState;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(value = {"bx/rule/add_detail"}, bundleName = "Rule")
@PageTrack(name = "绩效方案二级页面")
public class RuleAddDetailActivity extends FormsActivity {

    // Only "cms_rule_switch" and "reward_rule_switch" select a model in onCreate.
    private String type;
    private String pageTitle = "";
    private FormsDetailModel detailModel;
    private RuleAddAdapter adapter;
    private RecyclerView listView;
    // Holds the position found by removeGroup between the search and the removal. -1 means nothing
    // was found, and it is put back to -1 after each removal.
    public int selectedGroupIndex = -1;
    // Created on the first filter event and reused, so each later filter event overwrites the same
    // "content" extra.
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_activity_rule_add_detail);
        type = getIntent().getStringExtra("type");
        pageTitle = getIntent().getStringExtra("page_title");
        if ("cms_rule_switch".equals(type)) {
            detailModel = RuleAddState.cmsDetail;
        } else if ("reward_rule_switch".equals(type)) {
            detailModel = RuleAddState.rewardDetail;
            // Only the reward model gets group numbers. Add and delete events match groups through
            // mGroupIndex.
            updateGroupIndexes();
        }
        setCenterTitle(pageTitle);
        // Must run after detailModel is assigned, because it reads that model's filters and items.
        setupLifecycleHelper();
        EventBus.getDefault().register(this);
    }

    private void setupLifecycleHelper() {
        listView = (RecyclerView) findViewById(R.id.add_rule_detail_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RuleAddAdapter(this, new ArrayList<RuleAddItemData>());
        listView.setAdapter(adapter);
        // Filtering only sets mIsFiltered on items and removes nothing, so the adapter still
        // receives every top-level entry.
        applyFilters(detailModel.mFormsFilters, detailModel.mRuleAddItemDatas);
        // The top-level list is copied, but group entries keep the same FormsGroupModel objects.
        // Later changes to their nested lists therefore reach the adapter through those shared
        // objects and only need notifyDataSetChanged.
        adapter.getData().clear();
        adapter.getData().addAll(detailModel.mRuleAddItemDatas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加
     *
     * @param ruleAddItemDatas
     */
    public void addGroupItems(List<RuleAddItemData> ruleAddItemDatas, FormsAddModel formsAddModel) {
        // Appends the new list as one group to each top-level group whose mKey equals mGroupKey,
        // but only while that group holds fewer than mMaxCount lists. For example, with mMaxCount
        // 3 and three lists already present, nothing is added and mAddTip is shown, or nothing is
        // shown if the tip is empty.
        for (int i = 0; i < detailModel.mRuleAddItemDatas.size(); i++) {
            FormsBaseModel formsBaseModel = detailModel.mRuleAddItemDatas.get(i).getItem();
            if (formsBaseModel instanceof FormsGroupModel && formsAddModel.mGroupKey.equals(((FormsGroupModel) formsBaseModel).mKey)) {
                if (((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.size() < formsAddModel.mMaxCount) {
                    ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.add(ruleAddItemDatas);
                } else if (!TextUtils.isEmpty(formsAddModel.mAddTip)) {
                    ToastUtil.showShortToast(formsAddModel.mAddTip);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除组
     *
     * @param index
     */
    public void removeGroup(int index) {
        // In each group entry, finds the first non-empty sub-list whose first item has mGroupIndex
        // equal to index and removes it. Remaining groups keep their numbers: if groups 1, 2 and 3
        // exist and 2 is deleted, groups 1 and 3 remain.
        for (int i = 0; i < detailModel.mRuleAddItemDatas.size(); i++) {
            FormsBaseModel formsBaseModel = detailModel.mRuleAddItemDatas.get(i).getItem();
            if (formsBaseModel instanceof FormsGroupModel) {
                for (int j = 0; j < ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.size(); j++) {
                    List<RuleAddItemData> ruleAddItemDataList = ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.get(j);
                    // 相同的一组中的第一个 groupIndex 为相等,所以只要判断组中的第一个groupIndex即可
                    if (!ruleAddItemDataList.isEmpty() && ruleAddItemDataList.get(0).getItem().mGroupIndex == index) {
                        selectedGroupIndex = j;
                        break;
                    }
                }
                if (selectedGroupIndex != -1) {
                    ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.remove(selectedGroupIndex);
                    selectedGroupIndex = -1;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 记录组数, 并为每组中的子项设置从1开始的组序号
     */
    private void updateGroupIndexes() {
        // Numbers groups by position starting at 1. Every item in the j-th sub-list gets j + 1, so
        // three sub-lists become 1, 2 and 3. A null sub-list keeps its slot, so the numbers after
        // it do not shift.
        for (int i = 0; i < detailModel.mRuleAddItemDatas.size(); i++) {
            FormsBaseModel formsBaseModel = detailModel.mRuleAddItemDatas.get(i).getItem();
            if (formsBaseModel instanceof FormsGroupModel) {
                // If several group entries exist, groupCount ends as the size of the last one.
                RuleAddState.groupCount = ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.size();
                for (int j = 0; j < ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.size(); j++) {
                    List<RuleAddItemData> ruleAddItemDataList = ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.get(j);
                    if (ruleAddItemDataList != null) {
                        for (int k = 0; k < ruleAddItemDataList.size(); k++) {
                            ruleAddItemDataList.get(k).getItem().mGroupIndex = j + 1;
                        }
                    }
                }
            }
        }
    }

    // Step one copies the filter's value onto the stored filter that equals it. Step two walks the
    // items, recursing into every group sub-list. An item whose value for mFilterType is non-null
    // is hidden unless that value equals the filter value: with filter value "1", an item with "2"
    // is hidden and an item with "1" is shown. Items that return null keep their state.
    private void applyFilter(FormsFilter filter, List<RuleAddItemData> ruleAddItemDatas) {
        // 第一步, 把对应filter的值改变
        if (detailModel.mFormsFilters != null) {
            for (int i = 0; i < detailModel.mFormsFilters.size(); i++) {
                int index = detailModel.mFormsFilters.indexOf(filter);
                if (index != -1) {
                    detailModel.mFormsFilters.get(index).mFilterValue = filter.mFilterValue;
                }
            }
        }
        // 第二步, 执行筛选
        for (int i = 0; i < ruleAddItemDatas.size(); i++) {
            RuleAddItemData ruleAddItemData = ruleAddItemDatas.get(i);
            FormsBaseModel formsBaseModel = ruleAddItemData.getItem();
            // 在筛选中, 组是不被筛选的, 对组中的子项进行筛选
            if (formsBaseModel instanceof FormsGroupModel) {
                for (int j=0; j<((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.size(); j++) {
                    List<RuleAddItemData> filterItemDatas = ((FormsGroupModel) formsBaseModel).mRuleAddItemDatas.get(j);
                    applyFilter(filter, filterItemDatas);
                }
                // The group entry's own mIsFiltered is never changed here; only its children are
                // filtered.
                continue;
            }
            // 获得匹配的过滤类型
            String filterTypeValue = ruleAddItemData.getItemFilterType(filter.mFilterType);
            if (filterTypeValue != null) {
                // filter.mFilterValue must be non-null whenever an item has a value for this
                // filter type.
                formsBaseModel.mIsFiltered = !filter.mFilterValue.equals(filterTypeValue);
            }
        }
    }

    // Applies each non-null filter in list order, and does nothing for a null list. Each pass sets
    // mIsFiltered afresh, so a later filter of the same type decides the final state of the items
    // it matches.
    private void applyFilters(List<FormsFilter> formsFilters, List<RuleAddItemData> formsBaseModelLists) {
        if (formsFilters != null) {
            for (int i = 0; i < formsFilters.size(); i++) {
                FormsFilter formsFilter = formsFilters.get(i);
                if (formsFilter != null) {
                    applyFilter(formsFilter, formsBaseModelLists);
                }
            }
        }
    }

    // Acts only for the reward key and only when a template exists. Each template item is cloned,
    // so the template stays reusable. Every clone gets the next number, groupCount + 1: with
    // groupCount 2 the clones get 3, and groupCount then becomes 3. It advances even when
    // addGroupItems does not append.
    public void onEventMainThread(AddItemEvent event) {
        if (event.model == null || event.model.mRuleAddTemplate == null) {
            return;
        }
        if ("reward_rule_switch".equals(event.key)) {
            FormsAddModel model = event.model;
            List<RuleAddItemData> ruleAddItemDatas = model.mRuleAddTemplate;
            List<RuleAddItemData> cloneRuleAddItemDatas = new ArrayList<>();
            for (int i=0; i<ruleAddItemDatas.size(); i++) {
                RuleAddItemData maybe = ruleAddItemDatas.get(i);
                RuleAddItemData ruleAddItemData = (RuleAddItemData) maybe.clone();
                ruleAddItemData.getItem().mGroupIndex = RuleAddState.groupCount + 1;
                cloneRuleAddItemDatas.add(ruleAddItemData);
            }
            addGroupItems(cloneRuleAddItemDatas, model);
            ++RuleAddState.groupCount;
        }
    }

    // groupIndex is a 1-based group number, as assigned by updateGroupIndexes or by the add
    // handler.
    public void onEventMainThread(DeleteEvent event) {
        removeGroup(event.groupIndex);
    }

    // Re-filters the whole model and refreshes the list. The OK result carries the content of the
    // latest filter event, so the page that opened this one receives the most recent choice.
    public void onEventMainThread(FilterEvent event) {
        applyFilter(event.filter, detailModel.mRuleAddItemDatas);
        adapter.notifyDataSetChanged();
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.putExtra("content", event.content);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
