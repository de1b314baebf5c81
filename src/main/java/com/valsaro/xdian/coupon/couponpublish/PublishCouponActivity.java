/*
 * Hosts the coupon publish and edit screen. It loads coupon form items for an optional activity id
 * through CouponPublishPresenter, shows them in a RecyclerView, and receives presenter results
 * through the CouponPublishView callback. Save and preview send the adapter's current values,
 * gathered by collectCouponParams, back to the presenter; invalidate sends only the activity id. A
 * cloned snapshot of the loaded items lets back navigation detect edits and ask before leaving.
 * EventBus filter events re-filter the list, coupon events close the page, and item holders can
 * register to receive activity results.
 */
package com.valsaro.xdian.coupon.couponpublish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.event.CouponEvent;
import com.valsaro.xdian.coupon.couponpublish.adapter.CouponItemAdapter;
import com.valsaro.xdian.coupon.couponpublish.dialog.CouponCheckDialog;
import com.valsaro.xdian.coupon.couponpublish.event.FilterEvent;
import com.valsaro.xdian.coupon.couponpublish.holder.ActivityResultListener;
import com.valsaro.xdian.coupon.couponpublish.model.CheckCouponResult;
import com.valsaro.xdian.coupon.couponpublish.model.CouponBaseModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItem;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItemModel;
import com.valsaro.xdian.coupon.couponpublish.model.CreateCouponModel;
import com.valsaro.xdian.coupon.couponpublish.model.PreviewCouponModel;
import com.valsaro.xdian.coupon.couponpublish.presenter.CouponPublishPresenter;
import com.valsaro.xdian.coupon.couponpublish.presenter.CouponPublishView;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 发布优惠券页面
 */
@PageTrack("优惠券发布")
@Router(bundleName = "coupon", value = {"bx/coupon/publish", "bx/coupon/edit"})
public class PublishCouponActivity extends XBaseSimpleActivity {
    // data
    private CouponPublishPresenter presenter;
    // Filled by addResultHandler; onActivityResult forwards every result to each entry in
    // registration order.
    private List<ActivityResultListener> resultHandlers = new ArrayList<>(); // 传递activity result
    // Clones of the items as first loaded; hasUnsavedChanges compares the live adapter items
    // against these.
    private List<CouponItemModel> originalItems = new ArrayList<>(); // 用来对比优惠券是否被编辑

    // Null or empty when the intent carries none, in which case collected params carry no
    // activity_id; it is also what load and invalidate requests receive.
    private String activityId; // 优惠券活动id
    private MaterialDialog exitDialog;
    private MaterialDialog invalidateDialog;

    // view
    private PullToRefreshRecyclerView couponListView;
    private RecyclerView recyclerView;
    private CouponItemAdapter adapter;
    private EmptyView emptyView; // 加载中或加载失败时展示
    private View invalidButton;
    private View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.coupon_activtiy_publish_layout);
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activity_id"); // 获取activity_id
        }
        initViews();
        // Registered only after initViews has created the adapter and presenter, so event handlers
        // never meet null fields; onDestroy unregisters only if still registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        couponListView = (PullToRefreshRecyclerView) findViewById(R.id.coupon_list);
        // Pull-to-refresh is switched off; the widget only supplies the inner RecyclerView.
        couponListView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = couponListView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CouponItemAdapter(this, new ArrayList<CouponItem>()); // 初始化adapter
        recyclerView.setAdapter(adapter);
        invalidButton = findViewById(R.id.coupon_invalid);
        invalidButton.setOnClickListener(new View.OnClickListener() { // 失效按钮
            @Override
            public void onClick(View v) {
                showInvalidateDialog(activityId);
            }
        });
        saveButton = findViewById(R.id.coupon_save);
        saveButton.setOnClickListener(new View.OnClickListener() { // 保存按钮
            @Override
            public void onClick(View view) {
                // Save first runs a server check; creation happens later, when the check dialog
                // calls back onSaveClick.
                presenter.checkCoupon(collectCouponParams());
            }
        });
        findViewById(R.id.tv_top_bar_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览操作
                presenter.previewCoupon(collectCouponParams());
            }
        });
        findViewById(R.id.iv_topbar_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The loading state stays until onItemsLoaded hides the empty view or onLoadError replaces
        // it with a retry prompt.
        emptyView.showLoading();
        // viewCallback is set by a field initializer, so it is already non-null here even though
        // it is declared at the end of the class.
        presenter = new CouponPublishPresenter(this, viewCallback); // 初始化presenter
        presenter.loadCouponText(activityId);
    }

    /**
     * 收集优惠券配置信息，返回填写好的key-value哈希表
     */
    private Map<String, Object> collectCouponParams() {
        List<CouponItem> list = adapter.getData();// 拿到adapter里面所有的数据
        // Maps key to mValue for each CouponItemModel that has a non-empty key and is not
        // filtered; a later item with the same key replaces an earlier one.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CouponBaseModel itemModel = list.get(i).getItem(); // 获取优惠券的实体类
            if (!(itemModel instanceof CouponItemModel)) // 只处理CouponItemModel
                continue;

            String key = ((CouponItemModel) itemModel).getKey();
            if (TextUtils.isEmpty(key) || itemModel.isFiltered()) // 过滤掉没有key或被筛除的数据
                continue;

            params.put(key, ((CouponItemModel) itemModel).mValue); // 将数据进行拼装
        }
        // These entries are put after the item loop, so shop_code and status always override an
        // item using the same key, and activity_id does so only when activityId is non-empty; an
        // item keyed status with value 1 ends up as presenter.getStatus().
        params.put("shop_code", BxAccount.getShopCode()); // 添加商店码
        params.put("status", presenter.getStatus()); // 当前状态
        if (!TextUtils.isEmpty(activityId)) // 有活动id时加入活动id
            params.put("activity_id", activityId);
        return params;
    }

    /**
     * 筛选条件变化事件
     */
    public void onEventMainThread(FilterEvent event) {
        // The presenter works on the adapter's own list, so a full refresh follows to redraw
        // whatever it changed.
        presenter.filterItems(adapter.getData(), event.filter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 收到优惠券事件后关闭当前页面
     */
    public void onEventMainThread(CouponEvent event) {
        // Any CouponEvent closes this page, whatever it holds.
        finish();
    }

    /**
     * 添加Result传递
     */
    public void addResultHandler(ActivityResultListener handler) {
        // A handler already in the list is not added again, so it receives each result once.
        if (!resultHandlers.contains(handler))
            resultHandlers.add(handler);
    }

    /**
     * 移除Result传递
     */
    public void removeResultHandler(ActivityResultListener handler) {
        if (resultHandlers.contains(handler))
            resultHandlers.remove(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 分发Activity Result
        for (int i = 0; i < resultHandlers.size(); i++) {
            // Null entries are skipped; every handler sees every request code and must pick out
            // its own.
            ActivityResultListener handler = resultHandlers.get(i);
            if (handler != null) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 复制一份原始数据
     */
    private void copyItems(List<CouponItemModel> dest, List<CouponItem> src) {
        // Appends clones of each CouponItemModel in src, skipping other item types; dest is not
        // cleared first.
        CouponItemModel destItem;
        for (CouponItem couponItem : src) {
            CouponBaseModel item = couponItem.getItem();

            if (!(item instanceof CouponItemModel))
                continue;
            // 拷贝
            destItem = (CouponItemModel) item;
            dest.add((CouponItemModel) destItem.clone());
        }
    }

    /**
     * 判断是否有编辑过数据
     */
    private boolean hasUnsavedChanges() {
        // Finds each live item's snapshot with indexOf, which uses CouponItemModel's equals; items
        // with no match count as unchanged, and the scan stops at the first item whose isEdited
        // reports a difference.
        boolean couponEdited = false;
        List<CouponItem> list = adapter.getData();
        for (CouponItem couponItem : list) {
            CouponBaseModel item = couponItem.getItem();
            if (!(item instanceof CouponItemModel))
                continue;

            int index = originalItems.indexOf(item);
            if (index == -1)
                continue;

            CouponItemModel originalItem = originalItems.get(index);
            if (((CouponItemModel) item).isEdited(originalItem)) {
                couponEdited = true;
                break;
            }
        }
        return couponEdited;
    }

    @Override
    public void onBackPressed() {
        // With nothing edited the default back behaviour runs and no dialog appears.
        if (!hasUnsavedChanges()) { // 没有数据编辑变更
            super.onBackPressed();
            return;
        }

        // 有编辑
        if (exitDialog != null && exitDialog.isShowing())
            return;
        // Reached only when no exit dialog is already showing. The positive button keeps the user
        // on the page and the negative one exits without saving, so finish only runs from
        // onNegative.
        exitDialog = new MaterialDialog.Builder(this)
                .title("温馨提示")
                .titleColor(ContextCompat.getColor(this, R.color.xsdk_main_black))
                .content("你有编辑的优惠券内容未保存，确认要要退出吗？退出不会保存编辑内容")
                .negativeText("确定退出").negativeColor(ContextCompat.getColor(this, R.color.xsdk_main_color))
                .positiveText("再考虑下").positiveColor(ContextCompat.getColor(this, R.color.xsdk_main_black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 关闭页面
                        finish();
                    }
                }).build();
        exitDialog.show();
    }

    private void showInvalidateDialog(final String activityId) {
        // Repeated taps while the dialog is visible do nothing.
        if (invalidateDialog != null && invalidateDialog.isShowing())
            return;
        // As in the exit dialog, the negative button confirms: it sends invalidateCoupon with the
        // activity id passed in when the dialog was built, while the positive button only
        // dismisses.
        invalidateDialog = new MaterialDialog.Builder(this)
                .title("温馨提示")
                .titleColor(ContextCompat.getColor(this, R.color.xsdk_main_black))
                .content("已发出的优惠券，用户依然可使用；失效后剩余的优惠券，用户不可继续领取")
                .negativeText("确认失效").negativeColor(ContextCompat.getColor(this, R.color.xsdk_main_color))
                .positiveText("取消").positiveColor(ContextCompat.getColor(this, R.color.xsdk_main_black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 执行失效操作
                        presenter.invalidateCoupon(activityId);
                    }
                }).build();
        invalidateDialog.show();
    }

    private CouponPublishView viewCallback = new CouponPublishView() {
        @Override
        public void onItemsLoaded(List<CouponItem> data) {
            // The empty view is hidden even when data is null; a null list leaves the adapter
            // content as it was.
            if (emptyView.getVisibility() == View.VISIBLE)
                emptyView.setVisibility(View.GONE);
            if (data != null) {
                // The snapshot is cloned from the same objects that go into the adapter, so edits
                // to adapter items later show up as differences from originalItems.
                copyItems(originalItems, data);
                // The adapter's list object is refilled in place rather than swapped for a new
                // list.
                adapter.getData().clear();
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadError() {
            emptyView.setVisibility(View.VISIBLE);
            // Retry reloads with the same activity id and puts the empty view back into its
            // loading state until the presenter calls back again.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadCouponText(activityId);
                    emptyView.showLoading();
                }
            });
        }

        @Override
        public void onSaveStateChanged(boolean display, boolean enable) {
            // display drives the save button and enable drives the invalidate button; each is
            // either shown or set to GONE, never merely disabled.
            if (display)
                saveButton.setVisibility(View.VISIBLE);
            else
                saveButton.setVisibility(View.GONE);
            if (enable)
                invalidButton.setVisibility(View.VISIBLE);
            else
                invalidButton.setVisibility(View.GONE);
        }

        @Override
        public void onCheckSuccess(CheckCouponResult data) {
            // A null check result opens no dialog; otherwise the result reaches the dialog as JSON
            // under tip_module_str.
            if (data != null) {
                String str = GsonUtil.toJson4(data);
                Bundle bundle = new Bundle();
                bundle.putString("tip_module_str", str);
                CouponCheckDialog couponCheckDialog = CouponCheckDialog.newInstance(bundle);
                // The dialog reports back through this same callback, and confirming calls
                // onSaveClick, which creates the coupon.
                couponCheckDialog.setListener(viewCallback);
                couponCheckDialog.show(getSupportFragmentManager(), CouponCheckDialog.class.getName());
            }
        }

        @Override
        public void onSaveClick() {
            presenter.createCoupon(collectCouponParams());
        }

        @Override
        public void onCreateSuccess(CreateCouponModel model) {
            // The page closes even when model is null; only a non-null model opens its target
            // first.
            if (model != null) {
                // 跳转目标页
                AdRouter.openTarget(model.mTarget, PublishCouponActivity.this);
            }
            // 关闭页面
            finish();
        }

        @Override
        public void onPreviewSuccess(PreviewCouponModel model) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("coupon", model);
            HBRouter.open(mContext, String.format("%s://%s", HBRouter.URL_SCHEME, "bx/coupon/preview"), bundle);
        }
    };
}
