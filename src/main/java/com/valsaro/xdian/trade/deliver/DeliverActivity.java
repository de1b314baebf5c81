/*
 * Runs the shipping screen for one order. onCreate binds the views and builds the product list and
 * the receiver and order-info modules. It then loads delivery info for the "oid" intent extra,
 * which either fills the screen or shows a retry view. The user chooses between shipping with a
 * tracking number (typed in or filled by a barcode scanner behind a camera permission check) and
 * shipping without logistics. The courier comes back from ShipCompanySelectActivity as JSON and is
 * stored as the tag of mTvMatchCompany. Submitting posts the delivery, and on success it
 * broadcasts an OrderDeliveredEvent and closes the screen.
 */
package com.valsaro.xdian.trade.deliver;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.deliver.model.DeliverInfoModel;
import com.valsaro.xdian.trade.deliver.model.DeliverInfoModel.ShipDeliveryCompanys;
import com.valsaro.xdian.trade.deliver.model.DeliverInfoModel.ShipDeliveryCompanys.ShipItem;
import com.valsaro.xdian.trade.deliver.model.DeliverResultModel;
import com.valsaro.xdian.trade.orderdetail.module.OrderInfoModule;
import com.valsaro.xdian.trade.shared.OrderDeliveredEvent;
import com.valsaro.xdian.trade.tradecommon.CommonProductAdapter;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;
import com.valsaro.xdian.trade.tradecommon.model.ReceiveGroupModel;
import com.valsaro.xdian.trade.tradecommon.module.ReceiveModule;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import de.greenrobot.event.EventBus;
import permission.util.PermissionChecker;

@Router(bundleName = "Trade", value = {"bx/trade/deliver"})
public class DeliverActivity extends XBaseSimpleActivity {

    // Shared by startScan's permission check, the runtime request and the rationale check in
    // onRequestPermissionsResult.
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    @BindView(R.id.view_root)
    View mViewRoot;
    @BindView(R.id.view_deliver_num_wrapper)
    View mViewNumWrapper;
    @BindView(R.id.tv_deliver)
    AdvancedTextView mTvDeliver;
    @BindView(R.id.tv_not_deliver)
    AdvancedTextView mTvNotDeliver;
    @BindView(R.id.et_deliver_num)
    AppCompatEditText mEtDeliverNum;
    @BindView(R.id.iv_scanner)
    ImageView mIvScanner;
    @BindView(R.id.tv_match_company)
    TextView mTvMatchCompany;
    @BindView(R.id.rv_products)
    RecyclerView mRvProduct;
    @BindView(R.id.view_deliver)
    View mViewDeliver;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    // Read from the "oid" extra in initViews and sent with both the info request and the delivery
    // request.
    private String orderId;
    private CommonProductAdapter productAdapter;

    private ReceiveModule receiveModule;
    private OrderInfoModule orderInfoModule;

    // Each request is kept in a field so that a new one is queued only when none exists or the
    // last one has finished; repeated calls during a pending request do nothing.
    private RequestTerminator<DeliverInfoModel> deliverInfoRequest;
    private RequestTerminator<DeliverResultModel> deliverResultRequest;

    // Set only by a successful info response and null until then; shipCompanySelect serializes it
    // for the selector screen.
    private ShipDeliveryCompanys shipDeliveryCompanys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_deliver);
        ButterKnife.bind(this);
        setCenterTitle("发货");
        initViews();
        // Tracking-number mode starts selected; deliverClick reads this selection to decide the
        // delivery type.
        mTvDeliver.setSelected(true);
        // Must follow initViews, because the response callbacks use the adapter, the modules and
        // the orderId that initViews sets up.
        requestDeliverInfo();
    }

    private void initViews() {
        orderId = getIntent().getStringExtra("oid");

        productAdapter = new CommonProductAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvProduct.setLayoutManager(layoutManager);
        mRvProduct.setAdapter(productAdapter);

        receiveModule = new ReceiveModule(this, mViewRoot);
        orderInfoModule = new OrderInfoModule(this, mViewRoot);

        // The loading state lasts until the info request either hides the empty view on success or
        // replaces it with the retry view on failure.
        mEmptyView.showLoading();
    }

    private void requestDeliverInfo() {
        if (deliverInfoRequest == null || deliverInfoRequest.isFinish()) {
            deliverInfoRequest = new RequestTerminator<DeliverInfoModel>() {
                @Override
                public void onRequestComplete() {
                    super.onRequestComplete();
                }

                @Override
                public void onSuccess(DeliverInfoModel data) {
                    super.onSuccess(data);
                    // A null body and a response that fails isValidity() both end in the retry
                    // view; the second also toasts the server message when one is present.
                    if (data == null) {
                        showRetryView();

                    } else if (!data.isValidity()) {
                        if (!TextUtils.isEmpty(data.mMessage)) {
                            ToastUtil.showShortToast(data.mMessage);
                        }
                        showRetryView();

                    } else {
                        // The view can be visible again after an earlier failure, so it is hidden
                        // explicitly when a retry succeeds.
                        if (mEmptyView.getVisibility() == View.VISIBLE) {
                            mEmptyView.setVisibility(View.GONE);
                        }

                        // Reached only after isValidity() passes; mData supplies the product rows,
                        // receiver group and order info, and its courier lists are kept for the
                        // selector.
                        setProducts(data.mData.items);
                        setReceiveGroup(data.mData.receiverGroup);
                        setOrderInfo(data.mData);
                        shipDeliveryCompanys = data.mData.shipDeliveryCompanys;
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showRetryView();
                }
            };
            // GET request with oid, shop_code and uid as URL parameters, taken from the intent and
            // the current account.
            deliverInfoRequest.withApiMethod("xshop.trade.delivery.info.get")
                    .withRequestType(NetRequest.RequestType.GET)
                    .withUrlParam("oid", orderId)
                    .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code)
                    .withUrlParam("uid", BxAccount.getCurrentUser().uid);
            addRequestToQueue(deliverInfoRequest);
        }
    }

    // Makes the empty view visible again in case a previous success hid it, and wires its retry
    // click to reload the info and return to the loading state.
    private void showRetryView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeliverInfo();
                mEmptyView.showLoading();
            }
        });
    }

    @OnClick(R.id.view_deliver)
    void deliverClick() {
        // In no-logistics mode these stay empty, so out_sid and company are posted as empty
        // strings.
        String deliverNum = "";
        String companyCode = "";
        // 0: ship with a tracking number, 1: ship without logistics
        int deliverType;
        // Example: with tracking mode selected, number "ABC123" and a chosen courier with mKey
        // "k1", this posts out_sid "ABC123", company "k1", type 0. With the other tab selected it
        // posts empty out_sid and company with type 1.
        if (mTvDeliver.isSelected()) {
            deliverNum = mEtDeliverNum.getText().toString();
            if (TextUtils.isEmpty(deliverNum)) {
                ToastUtil.showShortToast("请填写相关的订单号");
                return;
            }
            // The tag is set only by setShipCompany, so it stays null until a courier has been
            // picked and the submit stops with a toast.
            ShipDeliveryCompanys.ShipItem shipItem = (ShipDeliveryCompanys.ShipItem) mTvMatchCompany.getTag();
            if (shipItem == null || TextUtils.isEmpty(shipItem.mKey)) {
                ToastUtil.showShortToast("请选择对应的物流");
                return;
            }
            companyCode = shipItem.mKey;
            deliverType = 0;
        } else {
            deliverType = 1;
        }
        // Taps made while a delivery request is pending are ignored; the loading dialog is shown
        // only when a request is actually queued.
        if (deliverResultRequest == null || deliverResultRequest.isFinish()) {
            deliverResultRequest = new RequestTerminator<DeliverResultModel>() {
                @Override
                public void onRequestComplete() {
                    super.onRequestComplete();
                    // Closes the loading dialog that was shown right after queuing.
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(DeliverResultModel data) {
                    super.onSuccess(data);
                    if (data == null) {
                        ToastUtil.showShortToast("数据异常请重试~");
                    } else if (!data.mSuccess) {
                        ToastUtil.showShortToast(data.mMessage);
                    } else {
                        // Subscribers to OrderDeliveredEvent are told about the shipment before
                        // this screen closes.
                        EventBus.getDefault().post(new OrderDeliveredEvent());
                        onBackPressed();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // No toast or retry view here; only the dialog dismissal in onRequestComplete
                    // reacts to the failure.
                    super.onError(e);
                }
            };
            deliverResultRequest.withApiMethod("xshop.trade.order.delivery")
                    .withRequestType(NetRequest.RequestType.POST)
                    .withEntityParam("shop_code", BxAccount.getCurrentShop().shop_code)
                    .withEntityParam("out_sid", deliverNum)
                    .withEntityParam("oid", orderId)
                    .withEntityParam("company", companyCode)
                    .withEntityParam("type", Integer.valueOf(deliverType));
            addRequestToQueue(deliverResultRequest);

            showLoadingDialog();
        }
    }

    @OnClick(R.id.iv_scanner)
    void scannerClick() {
        startScan();
    }

    @OnClick(R.id.tv_deliver)
    void onDeliverClick() {
        // The two tabs act as a pair, so exactly one is selected, and the number and courier
        // inputs are shown only in tracking mode.
        mTvDeliver.setSelected(true);
        mTvNotDeliver.setSelected(false);
        mViewNumWrapper.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_not_deliver)
    void onNotDeliverClick() {
        mTvDeliver.setSelected(false);
        mTvNotDeliver.setSelected(true);
        mViewNumWrapper.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_match_company)
    void shipCompanySelect() {
        // Empty when the info has not loaded yet; otherwise the courier lists go to the selector
        // as JSON, and its result comes back with request code 10086.
        String shipCompanys = "";
        if (shipDeliveryCompanys != null) {
            shipCompanys = GsonUtil.toJson4(shipDeliveryCompanys);
        }
        Intent intent = new Intent(DeliverActivity.this, ShipCompanySelectActivity.class);
        intent.putExtra("shipdelivery_companys", shipCompanys);
        startActivityForResult(intent, 10086);
    }

    void setProducts(List<CommonProductItemModel> items) {
        productAdapter.setItems(items);
    }

    void setReceiveGroup(ReceiveGroupModel group) {
        receiveModule.bindModel(group);
    }

    void setShipCompany(ShipItem shipItem) {
        // The text is for display only; deliverClick reads the courier from the tag.
        mTvMatchCompany.setText(shipItem.mDesc);
        mTvMatchCompany.setTag(shipItem);
    }

    void setOrderInfo(DeliverInfoModel.DeliverInfoData data) {
        orderInfoModule.bindOrderInfo(data.orderInfos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                // Only a RESULT_OK reply with extras is used. The "strObj" JSON is parsed back
                // into a ShipItem, and a parse exception is printed and leaves the earlier choice
                // in place.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String strObj = data.getStringExtra("strObj");
                    if (!TextUtils.isEmpty(strObj)) {
                        try {
                            ShipItem item = (ShipItem) GsonUtil.fromJsonType(strObj, new TypeToken<DeliverInfoModel.ShipDeliveryCompanys.ShipItem>(){}.getType());
                            if(item != null){
                                setShipCompany(item);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // Request code used by openScanner; whatever string comes back under "result" replaces
            // the tracking number field.
            case 12138:
                if (data != null) {
                    String deliverNum = data.getStringExtra("result");
                    mEtDeliverNum.setText(deliverNum);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                try {
                    // When the target SDK is M or higher, or the permission is already held,
                    // granted results open the scanner. Every other path shows the camera
                    // permission denied dialog, and exceptions are reported to Bugly instead of
                    // crashing.
                    if (PermissionChecker.getTargetSdkVersion(this) >= Build.VERSION_CODES.M || PermissionChecker.hasSelfPermissions(this, CAMERA_PERMISSIONS)) {
                        if (PermissionChecker.verifyPermissions(grantResults)) {
                            openScanner(this);
                        } else {
                            if (!PermissionChecker.shouldShowRequestPermissionRationale(this, CAMERA_PERMISSIONS)) {
                                PermissionUtils.showPermissionDeniedDialog(this, R.string.string_permission_camera);
                            } else {
                                PermissionUtils.showPermissionDeniedDialog(this, R.string.string_permission_camera);
                            }
                        }
                    } else {
                        PermissionUtils.showPermissionDeniedDialog(this, R.string.string_permission_camera);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                break;
        }
    }

    // Opens the scanner at once when the camera permission is held; otherwise it requests the
    // permission with code 1001 and carries on in onRequestPermissionsResult.
    @TargetApi(Build.VERSION_CODES.M)
    private void startScan() {
        if (PermissionChecker.hasSelfPermissions(this, CAMERA_PERMISSIONS)) {
            openScanner(this);
        } else {
            requestPermissions(CAMERA_PERMISSIONS, 1001);
        }
    }

    private void openScanner(Context context) {
        // The scanner activity class is resolved from its HBRouter route. The extra marks the
        // launch as coming from this screen, and request code 12138 routes the result back to
        // onActivityResult. The cast needs a CommonActivity, and both callers pass this activity.
        Class cl = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://x/search/scan_code");
        Intent intent = new Intent(context, cl);
        intent.putExtra("is_from_c2cdeliveractivity", true);
        ActivityNavigator.startActivityForResultSlide((CommonActivity) context, intent, 12138);
    }
}
