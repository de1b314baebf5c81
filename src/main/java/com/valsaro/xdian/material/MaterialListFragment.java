/*
 * Shows the material list in a pull-to-refresh RecyclerView and saves images, asking for storage
 * permission when needed. MaterialListLoader fetches pages and reports through presenterCallback,
 * which replaces adapter data on refresh, appends on load-more, and switches the empty view
 * between loading, hidden and failed. The adapter's load-more helper and footer both read the
 * loader's hasMore flag. Image saving goes through a SaveImageTask subclass that, lacking
 * permission on Android M or later, keeps the bitmap and path pending, requests the permission,
 * and completes the save in onRequestPermissionsResult.
 */
package com.valsaro.xdian.material;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.material.adapter.MaterialListAdapter;
import com.valsaro.xdian.material.share.MaterialShareHelper;
import com.valsaro.xdian.material.model.MaterialItemModel;
import com.valsaro.xdian.material.presenter.MaterialListLoader;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.dialog.WarningAttentionDialog;
import com.valsaro.xdian.pdtdetail.rating.SaveImageTask;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.tencent.bugly.crashreport.CrashReport;

import permissions.dispatcher.PermissionUtils;

import java.util.List;

public class MaterialListFragment extends XBaseFragment {
    /**
     * List loader, created in onCreate and cancelled in onDestroy.
     */
    private MaterialListLoader presenter;
    private MaterialListAdapter adapter;
    /**
     * Share helper built around the image saver and released in onDestroyView.
     */
    private MaterialShareHelper loader;

    @BindView(R.id.auto_load)
    PullToRefreshRecyclerView mPullScrollView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Image and path kept between a permission request and its result; cleared once saved or
     * refused.
     */
    private Bitmap pendingBitmap;
    private String pendingPath;
    private SaveImageTask imageSaver;

    private WarningAttentionDialog permissionDialog;

    private MaterialListLoader.ListCallback presenterCallback = new MaterialListLoader.ListCallback() {
        @Override
        public void onFinish(boolean isRefresh) {
            // Only a refresh ends the pull indicator, while the adapter's loading state is reset
            // for both kinds of load.
            if (isRefresh) {
                mPullScrollView.onRefreshComplete();
            }
            adapter.onLoadSuccess();
        }

        @Override
        public void onData(List<MaterialItemModel> list, boolean isRefresh) {
            // A null list changes nothing; any non-null list, even an empty one, hides the empty
            // view.
            if (list != null) {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (isRefresh) {
                    adapter.replaceData(list);
                } else {
                    adapter.addData(list);
                }
            }
        }

        @Override
        public void onError(boolean isRefresh) {
            // A failed refresh turns the empty view into a retry prompt that shows loading and
            // starts over from the first page; a failed load-more only informs the adapter.
            if (isRefresh) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.showLoading();
                        loadData();
                    }
                });
            } else {
                adapter.onLoadError();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MaterialListLoader(presenterCallback);
        // The saver is built before the adapter because the share helper needs it, and the adapter
        // in turn takes the share helper.
        loader = new MaterialShareHelper(getActivity(), getImageSaver(getActivity()));
        adapter = new MaterialListAdapter(getContext(), loader);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.isHasMore();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                // The footer shows exactly when canLoadMore would return false.
                return !presenter.isHasMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.material_list_fragment, container, false);
        ButterKnife.bind(this, mFragmentView);
        initRecyclerView();
        // Loading starts every time the view is created, so a view rebuilt from the back stack
        // fetches the first page again.
        loadData();
        return mFragmentView;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        RecyclerView recyclerView = mPullScrollView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData();
            }
        });
        // The empty view starts out loading; the first non-null onData hides it.
        mEmptyView.showLoading();
    }

    private void loadData() {
        presenter.loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

    private SaveImageTask getImageSaver(Activity activity) {
        if (imageSaver == null) {
            // Created once and reused; the cast requires the host activity to be a CommonActivity.
            imageSaver = new SaveImageTask((CommonActivity) getActivity()) {
                @Override
                public void saveBitmap(Bitmap bitmap, String filePath) {
                    // With permission, the save runs now and the pending pair is cleared. Without
                    // it, only from Android M on is the pair kept and the permission requested;
                    // below M nothing is saved.
                    if (PermissionUtils.hasSelfPermissions(MaterialListFragment.this.getActivity(), storagePermissions)) {
                        super.saveBitmap(bitmap, filePath);
                        pendingBitmap = null;
                        pendingPath = null;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            pendingBitmap = bitmap;
                            pendingPath = filePath;
                            MaterialListFragment.this.requestPermissions(storagePermissions, permissionRequestCode);
                        }
                    }
                }
            };
        }
        return imageSaver;
    }

    //权限相关
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Declared as a constant so it can serve as the switch case label below.
     */
    private final int permissionRequestCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If activity is in the process of exiting or destroyed just skip handling the request
        if (getActivity() == null) {
            return;
        }
        switch (requestCode) {
            case permissionRequestCode:
                try {
                    // For a target SDK below M the actual permission state decides rather than
                    // grantResults; if it is missing, the pending save is dropped and the settings
                    // prompt is shown.
                    if (PermissionUtils.getTargetSdkVersion(getActivity()) < Build.VERSION_CODES.M
                            && !PermissionUtils.hasSelfPermissions(getActivity(), storagePermissions)) {
                        pendingBitmap = null;
                        pendingPath = null;
                        showPermissionDialog();
                    } else {
                        if (PermissionUtils.verifyPermissions(grantResults)) {
                            // Goes back through the same saveBitmap, which now finds the
                            // permission, saves, and clears the pending pair.
                            imageSaver.saveBitmap(pendingBitmap, pendingPath);
                        } else {
                            pendingBitmap = null;
                            pendingPath = null;
                            showPermissionDialog();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the result is reported to Bugly instead of
                    // propagating.
                    CrashReport.postCatchedException(e);
                }
                break;
        }
    }

    private void showPermissionDialog() {
        // A new dialog is built only when none is showing, so repeated refusals do not stack
        // dialogs.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new WarningAttentionDialog.WarningDialogBuilder(getActivity())
                    .setClickListener(new WarningAttentionDialog.WarningClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Since the dialog cannot be cancelled, this button, which opens the
                            // system app management settings, is the only way to close it.
                            getActivity().startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                            permissionDialog.dismiss();
                        }
                    }).setTitle("温馨提示")
                    .setMessage("\u672a\u83b7\u5f97\u6388\u6743\u4f7f\u7528\u76f8\u518c\uff0c\u65e0\u6cd5\u4fdd\u5b58\u56fe\u7247\uff0c\u8bf7\u5728\u8bbe\u7f6e\u5141\u8bb8\u7167\u7247\u8bbf\u95ee\u54e6\uff5e")
                    .create();
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.show();
        }
    }
}
