/*
 * Screen for editing grade configuration. On create it binds views, shows a loading state and
 * starts GradeListLoader: loaded rows go into a GradeModuleAdapter, while an empty result shows a
 * retry view. Editable rows register through addListener to receive soft keyboard events from a
 * KeyboardWatcher, which is started in onResume and stopped in onPause. markChanged sets the
 * unsaved flag that makes back ask for confirmation. Save collects the adapter's group data, posts
 * it with the current shop code, and closes the screen when the response reports success.
 */
package com.valsaro.xdian.grade.manager;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.JsonArray;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.manager.adapter.GradeModuleAdapter;
import com.valsaro.xdian.grade.manager.model.SaveResultModel;
import com.valsaro.xdian.grade.manager.model._BaseItemModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.KeyboardWatcher;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 职级管理页面
 */
@Router(bundleName = "Grade", value = {"bx/grade/manager"})
public class GradeManagerActivity extends XBaseSimpleActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.iv_topbar_backpress)
    ImageView mIvBack;
    @BindView(R.id.tv_topbar_title)
    TextView mTvTopbarTitle;
    @BindView(R.id.tv_save)
    AdvancedTextView mTvSava;

    private GradeModuleAdapter adapter;
    private KeyboardWatcher softKeyboardHelper;
    // Rows listening for keyboard events. Adding the same row twice makes it receive each event
    // twice.
    private List<EditableItem> listeners;

    // Set only by markChanged; decides whether back shows the confirmation dialog.
    private boolean hasUnsavedChanges;
    private RequestTerminator<SaveResultModel> saveRequest;
    private GradeListLoader presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.grade_activity_grade_manager);
        ButterKnife.bind(this);

        // The adapter, empty view and listener list must exist before loading starts, because the
        // load callback writes to the adapter and the empty view.
        initViews();
        initKeyboardListener();
        presenter = new GradeListLoader(this, loadCallback);
        presenter.load();
    }

    private void initViews() {
        mTvTopbarTitle.setText("职级管理");
        // The empty view doubles as the loading indicator until the first load reports.
        mEmptyView.showLoading();

        adapter = new GradeModuleAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        mRvList.setAdapter(adapter);

        listeners = new ArrayList<>();
    }

    private void initKeyboardListener() {
        softKeyboardHelper = new KeyboardWatcher(this);
        softKeyboardHelper.setCallback(new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int height) {
                // Passes the keyboard height to every registered row, in registration order.
                for (EditableItem listener : listeners) {
                    listener.onKeyboardShown(height);
                }
            }

            @Override
            public void onKeyboardHidden() {
                for (EditableItem listener : listeners) {
                    listener.onKeyboardHidden();
                }
            }
        });
    }

    // Null is ignored, and the same row can be added more than once.
    public void addListener(EditableItem listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(EditableItem listener) {
        // Removes one occurrence; null or unknown rows are ignored.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void markChanged() {
        hasUnsavedChanges = true;
    }

    // The field initialiser runs when the activity is constructed, before onCreate, so the
    // callback already exists when the loader is built there.
    private GradeListLoader.LoadCallback loadCallback = new GradeListLoader.LoadCallback() {

        @Override
        public void onLoaded(List<_BaseItemModel> items) {
            // Hides the empty view so the list shows, and hands the rows to the adapter as they
            // are.
            mEmptyView.setVisibility(View.GONE);
            adapter.setItems(items);
        }

        @Override
        public void onEmpty() {
            mEmptyView.setVisibility(View.VISIBLE);
            // The retry handler puts the empty view back into its loading state and reuses the
            // same loader, which sends a new request.
            mEmptyView.showLoadFailed(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mEmptyView.showLoading();
                            presenter.load();
                        }
                    });
        }
    };

    @OnClick(R.id.iv_topbar_backpress)
    void topbarTitleClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_save)
    void saveClick() {
        // params.first names the URL parameter that carries params.second as a JSON string. When
        // the name is empty, only shop_code is sent.
        Pair<String, JsonArray> params = adapter.collectGroupData();
        showLoadingDialog();
        // Each click creates a new terminator and replaces the field, so every save has its own
        // callbacks.
        saveRequest = new RequestTerminator<SaveResultModel>() {

            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(SaveResultModel model) {
                super.onSuccess(model);
                if (model != null) {
                    // On failure the message, if any, is shown as a toast and the screen stays
                    // open. A null model changes nothing here.
                    if (!model.mSuccess) {
                        if (!TextUtils.isEmpty(model.mMessage)) {
                            ToastUtil.showShortToast(model.mMessage);
                        }
                    } else {
                        if (!TextUtils.isEmpty(model.mMessage)) {
                            ToastUtil.showShortToast(model.mMessage);
                        }
                        // Calls the superclass back handling directly, skipping the
                        // unsaved-changes dialog, because the data was just saved.
                        GradeManagerActivity.super.onBackPressed();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        };
        // Posts to the grade configuration update method, always scoped by the current shop's
        // code.
        saveRequest.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.cms.grade.conf.update")
                .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code);
        if (!TextUtils.isEmpty(params.first)) {
            saveRequest.withUrlParam(params.first, params.second.toString());
        }
        sendRequest(saveRequest);
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, a cancelable dialog offers to leave (negative, black) or stay
        // (positive, which only dismisses). Only the leave path reaches super.onBackPressed.
        if (hasUnsavedChanges) {
            new MaterialDialog.Builder(mContext)
                    .title("温馨提示")
                    .content("有未保存内容，退出后不会保存刚才的修改，确认要退出吗？")
                    .negativeText("确认退出")
                    .negativeColor(ContextCompat.getColor(AppContext.getApplication(), R.color.xsdk_main_black))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Calling super avoids re-entering this override, which would show the
                            // dialog again.
                            GradeManagerActivity.super.onBackPressed();
                        }
                    })
                    .positiveText("再考虑下")
                    .positiveColor(ContextCompat.getColor(AppContext.getApplication(), R.color.xsdk_main_color))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .cancelable(true).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard events are watched only while the screen is resumed.
        if (softKeyboardHelper != null) {
            softKeyboardHelper.startListening();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (softKeyboardHelper != null) {
            softKeyboardHelper.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listeners.clear();
    }

    // Entry point GradeListLoader uses to put its request on this activity's request queue.
    public void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }
}
