/*
 * Shared screen for adding, editing or reviewing a rule, chosen by the route it is opened with.
 * onCreate reads the rule id and review extras, clears the pending-change flag, picks the title
 * and editability, binds the list, then asks RuleAddPresenter to fetch the form. The presenter
 * reports back through the listener, which either fills the adapter or shows a retry. The bottom
 * bar flattens the form rows into a parameter map and submits it; on success a RuleRefreshEvent is
 * posted and the screen closes. Back presses warn about unsaved edits, and an EmptyEvent on the
 * EventBus redraws the list.
 */
package com.valsaro.xdian.ruleadd.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.adapter.RuleAddAdapter;
import com.valsaro.xdian.ruleadd.forms.activity.FormsActivity;
import com.valsaro.xdian.ruleadd.forms.event.EmptyEvent;
import com.valsaro.xdian.ruleadd.forms.model.FormsBaseModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsDetailModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsGroupModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsItemModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsSwitchModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsTipModel;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;
import com.valsaro.xdian.ruleadd.model.RuleAddItemModel;
import com.valsaro.xdian.ruleadd.state.RuleAddCallback;
import com.valsaro.xdian.ruleadd.state.RuleAddPresenter;
import com.valsaro.xdian.ruleadd.state.RuleAddState;
import com.valsaro.xdian.rulemgr.event.RuleRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 新增、修改、查看规则公用界面
 */
@PageTrack("新增绩效方案")
@Router(bundleName = "Rule", value = {"bx/rule/add", "bx/rule/edit", "bx/rule/review"})
public class RuleAddActivity extends FormsActivity {

    private RecyclerView recyclerView;
    private RuleAddAdapter adapter;
    // Both values come from intent extras and are passed unchanged to every fetch, including
    // retries.
    private String ruleId, review;
    private EmptyView emptyView;
    private View shadowView;
    private View bottomContainer;
    // False only on the review route; it controls both the bottom bar and the unsaved-changes
    // prompt.
    private boolean editable = true;

    private RuleAddPresenter presenter;
    // Created with the activity, before bindViews runs, so its callbacks depend on adapter and
    // emptyView being bound before the presenter can report.
    private RuleAddCallback listener = new RuleAddCallback() {
        @Override
        public void onLoaded(RuleAddItemModel groupItemData) {
            if (groupItemData != null) {
                // A null or empty item list keeps whatever rows the adapter already shows, but the
                // empty view is still hidden.
                if (groupItemData.mRuleAddItemDatas != null && !groupItemData.mRuleAddItemDatas.isEmpty()) {
                    adapter.getData().clear();
                    adapter.getData().addAll(groupItemData.mRuleAddItemDatas);
                    adapter.notifyDataSetChanged();
                }

                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed() {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry repeats the same fetch with the same rule id and review value.
                    presenter.fetchRuleAddText(ruleId, review);
                }
            });
        }

        @Override
        public void onOperationSucceeded() {
            // Posts the refresh event with "usable" before finishing, so subscribers can reload.
            EventBus.getDefault().post(new RuleRefreshEvent("usable"));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_activity_rule_add);

        if (getIntent() != null) {
            ruleId = getIntent().getStringExtra("rule_id");
            review = getIntent().getStringExtra("review");
        }
        // A static flag that outlives this instance; it is reset here so a value left over from an
        // earlier screen does not trigger the exit prompt.
        RuleAddState.hasPendingChange = false;
        // Must run before bindViews, which reads editable to show or hide the bottom bar.
        setupLifecycleHelper();
        bindViews();
        presenter = new RuleAddPresenter(listener);
        presenter.fetchRuleAddText(ruleId, review);

        EventBus.getDefault().register(this);
        // The listener later hides this loading state or replaces it with the failed state and a
        // retry.
        emptyView.showLoading();
    }

    private void setupLifecycleHelper() {
        String router = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            router = bundle.getString("router_target", "");
        }
        // A route target that matches none of the three known routes, or a missing extras bundle,
        // falls back to add mode with editing allowed.
        if ("bx/rule/add".equals(router)) {
            setCenterTitle(R.string.rule_add);
            editable = true;
        } else if ("bx/rule/edit".equals(router)) {
            setCenterTitle(R.string.rule_edit);
            editable = true;
        } else if ("bx/rule/review".equals(router)) {
            setCenterTitle(R.string.rule_review);
            editable = false;
        } else {
            setCenterTitle(R.string.rule_add);
            editable = true;
        }
    }

    private void bindViews() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.add_rule_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shadowView = findViewById(R.id.rule_shadow);
        adapter = new RuleAddAdapter(this, new ArrayList<RuleAddItemData>());
        recyclerView.setAdapter(adapter);

        bottomContainer = findViewById(R.id.bottom_container);
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> paramsMap = buildParams(adapter.getData());
                // rule_id is added after the form fields, so it overrides any field with the same
                // key. It is added only when the screen was opened with a rule id.
                if (!TextUtils.isEmpty(ruleId)) {
                    paramsMap.put("rule_id", ruleId);
                }
                presenter.submitOperation(paramsMap);
            }
        });

        // Review mode hides both the submit bar and its shadow.
        if (editable) {
            bottomContainer.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Flattens form rows into request parameters. Item, switch and tip rows that have a non-empty
    // key and are not filtered add key to mValue. Group rows add key to a list of row objects, and
    // any other row type adds nothing. An item's detail page is flattened recursively and merged
    // in even when the item itself is filtered or has no key, and later keys overwrite earlier
    // ones. For example, an item "name"="A" plus a group "tiers" with two filled rows gives
    // {name=A, tiers=[{…},{…}]}.
    private Map<String, Object> buildParams(List<RuleAddItemData> drr) {
        Map<String, Object> params = new HashMap<>();
        String paramsKey;
        List<JsonObject> groupList;
        for (int index = 0; index < drr.size(); ++index) {
            FormsBaseModel item = drr.get(index).getItem();
            if (item instanceof FormsItemModel) {
                paramsKey = ((FormsItemModel) item).getKey();
                if (!TextUtils.isEmpty(paramsKey) && !item.isFiltered()) {
                    params.put(paramsKey, ((FormsItemModel) item).mValue);
                }
                FormsDetailModel pageData = ((FormsItemModel) item).mFormsDetailModel;
                if (pageData != null) {
                    Map<String, Object> pageParams = buildParams(pageData.mRuleAddItemDatas);
                    if (pageParams != null) {
                        params.putAll(pageParams);
                    }
                }
            } else if (item instanceof FormsSwitchModel) {
                paramsKey = ((FormsSwitchModel) item).getKey();
                if (!TextUtils.isEmpty(paramsKey) && !item.isFiltered()) {
                    params.put(paramsKey, ((FormsSwitchModel) item).mValue);
                }
            } else if (item instanceof FormsGroupModel) {
                paramsKey = ((FormsGroupModel) item).getKey();
                if (!TextUtils.isEmpty(paramsKey) && !item.isFiltered()) {
                    groupList = buildGroupParams(((FormsGroupModel) item).mRuleAddItemDatas);
                    if (groupList != null) {
                        params.put(paramsKey, groupList);
                    }
                }
            } else if (item instanceof FormsTipModel) {
                paramsKey = ((FormsTipModel) item).getKey();
                if (!TextUtils.isEmpty(paramsKey) && !item.isFiltered()) {
                    params.put(paramsKey, ((FormsTipModel) item).mValue);
                }
            }
        }
        return params;
    }

    // Turns each row list of a group into one JsonObject of its flattened fields. Rows that
    // flatten to nothing are dropped, so two rows with one of them empty yield a one-element list.
    private List<JsonObject> buildGroupParams(List<List<RuleAddItemData>> list) {
        List<JsonObject> rtnList = new LinkedList<>();
        for (int index = 0; index < list.size(); ++index) {
            List<RuleAddItemData> drr = list.get(index);
            Map<String, Object> groupMap = buildParams(drr);
            if (groupMap == null || groupMap.isEmpty()) {
                continue;
            }
            JsonObject jsonObject = new JsonObject();
            for (String key : groupMap.keySet()) {
                // Every value is cast to String, so group rows must flatten only to string values;
                // a nested group's list value would fail this cast.
                jsonObject.addProperty(key, (String) groupMap.get(key));
            }
            rtnList.add(jsonObject);
        }

        return rtnList;
    }

    @Override
    public void onBackPressed() {
        // Prompts only when something has changed and the screen is editable; review mode always
        // exits directly.
        if (RuleAddState.hasPendingChange && editable) {
            new MaterialDialog.Builder(mContext)
                    .title("温馨提示")
                    .content("有未保存内容，退出后不会保存刚才的修改，确认要退出吗？")
                    .negativeText("确认退出")
                    .negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Runs the activity's own back handling, skipping this override so the
                            // prompt does not reopen.
                            RuleAddActivity.super.onBackPressed();
                        }
                    })
                    .positiveText("再考虑下")
                    .positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .cancelable(true)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    // EventBus delivers EmptyEvent here on the main thread because of this method's name, and the
    // whole list is rebound.
    public void onEventMainThread(EmptyEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
