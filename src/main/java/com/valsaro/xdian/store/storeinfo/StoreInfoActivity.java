/*
 * Loads the current shop's profile, shows it as stacked section modules, and saves edits one field
 * at a time. onCreate binds views, creates the modules inside the content wrapper and keeps the
 * data-bound ones in a map keyed by module name. It then requests the profile, and a valid
 * response is cached and bound into every mapped module. The public methods updateField,
 * openCategoryPicker and openImagePicker drive edits. Picked categories and uploaded image URLs
 * both end in updateField. On success, updateField writes the value into the cached StoreInfoModel
 * and refreshes the module whose name equals the key.
 */
package com.valsaro.xdian.store.storeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storeinfo.model.StoreInfoModel;
import com.valsaro.xdian.store.storeinfo.model.StoreUpdateResultModel;
import com.valsaro.xdian.store.storeinfo.module.StoreCategoryModule;
import com.valsaro.xdian.store.storeinfo.module.StoreDescModule;
import com.valsaro.xdian.store.storeinfo.module.StoreInfoModule;
import com.valsaro.xdian.store.storeinfo.module.StoreLogoModule;
import com.valsaro.xdian.store.storeinfo.module.StoreNameModule;
import com.valsaro.xdian.store.storeinfo.module.StoreSignboardModule;
import com.valsaro.xdian.store.storeinfo.module.StoreWxAccountModule;
import com.valsaro.xdian.store.storeinfo.module.StoreWxQrcodeModule;
import com.valsaro.xdian.store.storeinfo.module.TitleModule;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.xdian.xsdk.util.ImageUploader;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.HashMap;

/**
 * 店铺信息
 */
@PageTrack(value = "店铺信息")
@Router(bundleName = "Store", value = {"bx/store/info"})
public class StoreInfoActivity extends BaseActivity {

    @BindView(R.id.view_content_wrapper)
    LinearLayout mViewContentWrapper;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    // Each terminator also acts as an in-flight guard: a new request is built only when the
    // previous one is null or finished.
    private RequestTerminator<StoreInfoModel> infoRequest;
    private RequestTerminator<StoreUpdateResultModel> updateRequest;
    // Set only after a valid info response. The save path and onCategoryPicked both read mData
    // from it.
    private StoreInfoModel storeInfo;
    // Keyed by each module's getName(). After a save, the refresh reaches a module only when its
    // name equals the posted field key.
    private HashMap<String, StoreInfoModule> modules;
    private ImageUploader imageUploader;

    // JSON of the category list from the last successful load, passed to CategoryActivity as
    // "list_ship"; null until a load succeeds.
    private String mainCategoryJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_storeinfo);
        ButterKnife.bind(this);
        setCenterTitle("店铺信息");

        // Created before any picker can return, because onActivityResult uploads through it.
        imageUploader = new ImageUploader(this);
        initModules();
        loadStoreInfo();
    }

    private void initModules() {
        // The loading state stays visible until loadStoreInfo's response either hides the empty
        // view or turns it into a retry prompt.
        mEmptyView.showLoading();
        // Title sections are not kept in the map, so they never receive data.
        TitleModule.create(this, mViewContentWrapper, "title_1", "基本信息");
        StoreLogoModule logo = StoreLogoModule.create(this, mViewContentWrapper);
        StoreSignboardModule signboard = StoreSignboardModule.create(this, mViewContentWrapper);
        StoreNameModule name = StoreNameModule.create(this, mViewContentWrapper);
        StoreCategoryModule category = StoreCategoryModule.create(this, mViewContentWrapper);
        StoreDescModule desc = StoreDescModule.create(this, mViewContentWrapper);
        TitleModule.create(this, mViewContentWrapper, "title_2", "沟通消息（方便卖家及分销员与您联系）");
        StoreWxAccountModule wx_account = StoreWxAccountModule.create(this, mViewContentWrapper);
        StoreWxQrcodeModule wx_qrcode = StoreWxQrcodeModule.create(this, mViewContentWrapper);

        modules = new HashMap<>();
        modules.put(logo.getName(), logo);
        modules.put(signboard.getName(), signboard);
        modules.put(name.getName(), name);
        modules.put(category.getName(), category);
        modules.put(desc.getName(), desc);
        modules.put(logo.getName(), logo);
        modules.put(wx_account.getName(), wx_account);
        modules.put(wx_qrcode.getName(), wx_qrcode);
    }

    private void loadStoreInfo() {
        // Returns early while an earlier info request is still running, so repeated retry taps do
        // not queue duplicate loads.
        if (infoRequest != null && !infoRequest.isFinish()) {
            return;
        }
        // The shop code is read on every call, so a retry uses whichever shop is current at that
        // moment.
        String shop_code = BxAccount.getCurrentShop().shop_code;
        infoRequest = new RequestTerminator<StoreInfoModel>() {
            @Override
            public void onSuccess(StoreInfoModel storeInfoModel) {
                super.onSuccess(storeInfoModel);
                // There are three outcomes: a null response shows the failure view; an invalid one
                // shows the server message if there is one, then the failure view; a valid one
                // hides the empty view, caches the model and binds it.
                if (storeInfoModel == null) {
                    showEmptyView();
                } else if (!storeInfoModel.isValidity()) {
                    if (!TextUtils.isEmpty(storeInfoModel.mMessage)) {
                        ToastUtil.showShortToast(storeInfoModel.mMessage);
                    }
                    showEmptyView();
                } else {
                    if (mEmptyView.getVisibility() == View.VISIBLE) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    storeInfo = storeInfoModel;
                    applyData(storeInfo.mData);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showEmptyView();
            }
        };
        infoRequest.withApiMethod("xshop.shop.info.get")
                .withRequestType(NetRequest.RequestType.GET)
                .withUrlParam("shop_code", shop_code);

        addRequestToQueue(infoRequest);
    }

    // Turns the empty view into a retry prompt. A tap shows loading again and reruns
    // loadStoreInfo, whose guard ignores taps while a load is still running.
    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.showLoading();
                loadStoreInfo();
            }
        });
    }

    private void applyData(StoreInfoModel.Data data) {
        // The category list is kept as JSON for the picker before the modules are bound.
        mainCategoryJson = GsonUtil.toJson4(data.mMainCategorys);
        // HashMap iteration has no fixed order, so modules receive the data in no set sequence.
        for (String key : modules.keySet()) {
            StoreInfoModule module = modules.get(key);
            module.bind(data);
        }
    }

    // Posts one field change. If an update is still in flight the call does nothing and the value
    // is not sent.
    public void updateField(final String key, final String value) {
        if (updateRequest == null || updateRequest.isFinish()) {
            updateRequest = new RequestTerminator<StoreUpdateResultModel>() {
                @Override
                public void onRequestComplete() {
                    // Closes the loading dialog opened just after this request is queued.
                    super.onRequestComplete();
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(StoreUpdateResultModel updateResultModel) {
                    super.onSuccess(updateResultModel);
                    if (updateResultModel == null) {
                        ToastUtil.showShortToast("更新失败请重试");
                    } else if (!updateResultModel.mIsSuccess) {
                        if (!TextUtils.isEmpty(updateResultModel.mMessage)) {
                            ToastUtil.showShortToast(updateResultModel.mMessage);
                        }
                    } else {
                        // update data
                        if (TextUtils.equals(key, "name")) {
                            storeInfo.mData.mName = value;
                        } else if (TextUtils.equals(key, "desc")) {
                            storeInfo.mData.mDesc = value;
                        } else if (TextUtils.equals(key, "logo")) {
                            storeInfo.mData.mLogo = value;
                        } else if (TextUtils.equals(key, "signboard")) {
                            storeInfo.mData.mSignbord = value;
                        } else if (TextUtils.equals(key, "main_category_id")) {
                            storeInfo.mData.mMainCategoryId = value;
                        } else if (TextUtils.equals(key, "wx_qr_code")) {
                            storeInfo.mData.mWxQrCode = value;
                        } else if (TextUtils.equals(key, "wx_account")) {
                            storeInfo.mData.mWxAccount = value;
                        }
                        // The cache is updated before the refresh so the module renders from
                        // storeInfo.mData. For example, key "desc" sets mDesc, then calls update
                        // on the module named "desc".
                        StoreInfoModule module = modules.get(key);
                        module.update(storeInfo.mData);
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                }
            };
            // The body carries shop_code plus exactly one edited key/value pair.
            updateRequest.withApiMethod("xshop.shop.info.update")
                    .withEntityParam("shop_code", BxAccount.getCurrentShop().shop_code)
                    .withRequestType(NetRequest.RequestType.POST)
                    .withEntityParam(key, value);
            addRequestToQueue(updateRequest);
            // The dialog is shown only after the request is queued, and onRequestComplete
            // dismisses it.
            showLoadingDialog();
        }
    }

    /**
     * 选择主营类目
     */
    private void onCategoryPicked(String categoryJson) {
        // Parses the JSON that CategoryActivity returned in "strObj". If parsing yields null,
        // neither the cache nor the server is touched.
        StoreInfoModel.CategoryModel model = GsonUtil.fromJsonType(categoryJson, new TypeToken<StoreInfoModel.CategoryModel>() {
        }.getType());
        if (model != null) {
            // The display name goes into the cache before the save. The id is stored only if the
            // update succeeds.
            storeInfo.mData.mMainCategoryName = model.mCatName;
            // String concatenation turns the id into text, so an id of 12 is sent as "12".
            updateField("main_category_id", "" + model.mCatId);
        }
    }

    /**
     * 打开主营类目选择
     */
    public void openCategoryPicker() {
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.putExtra("list_ship", mainCategoryJson);
        // Request code 10091 routes the returned result to onCategoryPicked.
        startActivityForResult(intent, 10091);
    }

    /**
     * 打开图片选择页面
     */
    public void openImagePicker(int requestCode) {
        Class className = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bx/base/select_image");
        Intent intent = new Intent(this, className);
        intent.putExtra("select_multi_pick", 0);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by the request code that was passed when the picker was opened.
        switch (requestCode) {
            case 10091:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String categoryJson = data.getStringExtra("strObj");
                    onCategoryPicked(categoryJson);
                }
                break;
            // All three image picks share one path: the local path from "pick_extra_out" is
            // uploaded, and the request code rides in the callback to choose the field.
            case 10086:
            case 10088:
            case 10089:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String pic = data.getStringExtra("pick_extra_out");
                    // An empty or missing path starts no upload.
                    if (!TextUtils.isEmpty(pic)) {
                        imageUploader.startUpload(pic, new ImageUploadCallback(requestCode));
                    }
                }
                break;
        }
    }

    /**
     * 图片上传回调
     */
    private class ImageUploadCallback implements ImageUploader.UploadCallback {

        int requestCode;

        public ImageUploadCallback(int requestCode) {
            this.requestCode = requestCode;
            showLoadingDialog();
        }

        @Override
        public void onSuccess(String filePath, String remoteUrl) {
            dismissLoadingDialog();
            String key = null;
            // For example, a pick made under 10088 ends with remoteUrl saved as "signboard".
            switch (requestCode) {
                case 10086:
                    key = "logo";
                    break;
                case 10088:
                    key = "signboard";
                    break;
                case 10089:
                    key = "wx_qr_code";
                    break;
            }
            // The upload dialog is closed first; updateField then opens its own dialog for the
            // save.
            updateField(key, remoteUrl);
        }

        @Override
        public void onFailure(String error) {
            dismissLoadingDialog();
            // A failure with an empty message closes the dialog silently.
            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showShortToast(error);
            }
        }

    }
}
