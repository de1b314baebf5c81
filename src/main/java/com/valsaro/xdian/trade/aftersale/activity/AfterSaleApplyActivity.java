/*
 * Collects an after-sale request: the user picks a service type, a shipment status, a reason, a
 * quantity and possibly an amount, attaches up to five photos, and submits through
 * RefundPresenter. onCreate builds the presenter and, only if it accepts the intent extras, wires
 * the views and asks for refund reasons; the presenter answers through onRefundReasonsLoaded or
 * onServiceTypesLoaded, which pick a service type and repaint every dependent section. The
 * selection state lives in the presenter's fields (serviceType, refundType, productStatus,
 * reasonId, refundNumber, refundPriceLimit), which the dialogs write and submitRefund reads. Photo
 * slots go through CameraPermissionHelper to openCamera, and results come back through
 * onActivityResult into the upload list.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.helper.TextViewBinder;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.adapter.SelectItemAdapter;
import com.valsaro.xdian.trade.aftersale.model.Product;
import com.valsaro.xdian.trade.aftersale.model.ProductStatusData;
import com.valsaro.xdian.trade.aftersale.model.RefundReasonData;
import com.valsaro.xdian.trade.aftersale.model.ServiceTypeData;
import com.valsaro.xdian.trade.aftersale.model.TitleModel;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadImageList;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadImageView;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadStatus;
import com.valsaro.xdian.trade.common.RouteIntents;
import com.valsaro.xdian.trade.common.TradeUtils;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 售后申请页面
 */

@PageTrack
@Router(bundleName = "Trade", isPublic = false, login = true, value = "bb/trade/apply_refund")
public class AfterSaleApplyActivity extends BaseActivity implements View.OnClickListener, RefundPresenter.RefundView {

    /**
     * Holds the form state shared by the dialogs and the submit path; it is created first in
     * onCreate, and every other member relies on it being set.
     */
    private RefundPresenter controller;

    /** 退货类型 */
    private TextView refundTypeText;
    /** 快递状态 */
    private LinearLayout shipmentStatusLayout;
    private TextView shipmentStatusText;
    /** 上门取件服务 */
    private LinearLayout door2DoorTopLayout;
    private RelativeLayout door2DoorLayout;
    private Switch door2DoorSwitch;
    private RelativeLayout door2DoorDescLayout;
    private LinearLayout door2DoorDescContainer;
    /** 退货原因 */
    private TextView reasonText;
    private LinearLayout reasonDescLayout;
    private TextView reasonDescText;
    private TextView reasonDescMoreText;
    private TextView numberText;
    /** 退金额 */
    private LinearLayout feeLayout;
    private EditText feeEdit;
    /** 上传图片 */
    private TextView uploadImgDescText;
    private UploadImageList uploadManager;
    /** 退货描述 */
    private EditText detailEdit;
    private TextView indicatorText;
    /** 提交 */
    private Button submitButton;

    // 上传图片监听
    private UploadImageList.PickListener uploadListener = new UploadImageList.PickListener() {
        @Override
        public void onPick(Activity activity, int requestId, int index) {
            // Every slot tap goes through the permission helper, which calls openCamera at once
            // when the camera permission is held, or after the user grants it.
            CameraPermissionHelper.openCameraWithPermission(AfterSaleApplyActivity.this, activity, requestId, index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aftersale_activity_after_sale_apply);

        controller = new RefundPresenter(this);

        // When the extras are rejected, no view is looked up and no listener is set, so fields
        // such as uploadManager stay null; onSaveInstanceState, onRestoreInstanceState and
        // onDestroy check for that.
        if (controller.loadIntentExtras()) {
            // 初始化view
            initViews();

            // Runs after initViews because its callback, onRefundReasonsLoaded, writes into the
            // views looked up there.
            controller.requestRefundReasons();
        }

    }



    /*
    * Event
    ***/



    @Override
    public void onClick(View v) {
        // The submit button and door2DoorDescLayout are matched by reference, the other views by
        // id.
        if (v == submitButton) {
            submitRefund();
        } else if (v.getId() == R.id.tv_after_sale_refund_type) {
            // 选择售后类型
            if (controller.reasonData != null) {
                // Until the reasons have loaded, reasonData is null and tapping the type does
                // nothing.
                showServiceTypeDialog(controller.reasonData.lstService);
            }
        } else if (v.getId() == R.id.tv_after_sale_reason) {
            // 选择售后原因
            if (controller.serviceType == null) {
                // The reason list depends on both the service type id and the shipment status, so
                // both must be set first; productStatus -1 means unset.
                ToastUtil.showShortToast("请先选择售后类型");
            } else if (controller.productStatus == -1) {
                ToastUtil.showShortToast("请先选择货物状态");
            } else {
                if (controller.reasonData != null) {
                    showReasonDialog(controller.reasonData.getReasons(controller.serviceType.id, controller.productStatus));
                }
            }
        } else if (v.getId() == R.id.tv_after_sale_number) {
            // The number text only gets this listener from refreshProductView when the product
            // count is above 1.
            showNumberDialog();
        } else if (v == door2DoorDescLayout) {
            if (controller.serviceType != null && !TextUtils.isEmpty(controller.serviceType.door2DoorDescUrl)) {
                // The description URL is wrapped in an Ads object so AdsClickHandler opens it like
                // any other ad target.
                Ads ads = new Ads();
                ads.target = controller.serviceType.door2DoorDescUrl;
                AdsClickHandler.onAdClick(ads, this);
            }
        } else if (v.getId() == R.id.tv_after_sale_shipment_status) {
            // setupShipmentStatus removes this listener when the type offers a single status, so
            // this branch is only reached with several choices.
            showShipmentStatusDialog();
        }
    }



    /*
    * UI
    ***/



    private void initViews() {
        // 设置标题
        mActionBar.setTitle(controller.getTitle());

        // 退货类型
        refundTypeText = (TextView) findViewById(R.id.tv_after_sale_refund_type);
        refundTypeText.setOnClickListener(this);

        // 上门取件服务
        door2DoorTopLayout =  (LinearLayout) findViewById(R.id.card_door2door_service_top_blank);
        door2DoorLayout = (RelativeLayout) findViewById(R.id.refund_rl_door2door_service);
        door2DoorSwitch = (Switch) findViewById(R.id.refund_switch_door2door);
        door2DoorDescLayout = (RelativeLayout) findViewById(R.id.refund_rl_door2door_service_desc);
        door2DoorDescContainer = (LinearLayout) findViewById(R.id.refund_ll_door2door_service_desc);
        door2DoorDescLayout.setOnClickListener(this);

        // 快递状况
        shipmentStatusLayout = (LinearLayout) findViewById(R.id.card_shipment_status_container);
        shipmentStatusText = (TextView) findViewById(R.id.tv_after_sale_shipment_status);

        // 退货原因
        reasonText = (TextView) findViewById(R.id.tv_after_sale_reason);
        reasonText.setOnClickListener(this);
        reasonDescLayout = (LinearLayout) findViewById(R.id.ll_after_sale_reason_desc_container);
        reasonDescText = (TextView) findViewById(R.id.tv_after_sale_reason_desc);
        reasonDescMoreText = (TextView) findViewById(R.id.tv_after_sale_reason_desc_more);
        reasonDescMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the tips at tap time, so the dialog shows the tips for the reason chosen
                // most recently.
                String desc = controller.getReasonTips();
                new AlertDialog.Builder(AfterSaleApplyActivity.this)
                        .setTitle("详情")
                        .setMessage(desc)
                        .setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // 退货数量
        numberText = (TextView) findViewById(R.id.tv_after_sale_number);

        // 退款金额
        feeLayout = (LinearLayout) findViewById(R.id.ll_after_sale_fee);
        feeEdit = (EditText) findViewById(R.id.tv_after_sale_fee);

        // 上传图片
        uploadImgDescText = (TextView) findViewById(R.id.tv_after_sale_upload_img_desc);
        // The five slots are registered in order, so slot indexes 0 to 4 follow the layout ids
        // uiv_image_0 to uiv_image_4.
        uploadManager = new UploadImageList();
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_0));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_1));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_2));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_3));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_4));
        // Only the first slot is put into the Ready state here.
        uploadManager.getView(0).setState(UploadStatus.Ready);
        // This request id is packed with a source and slot index into the request codes that
        // openCamera and onActivityResult encode and decode.
        uploadManager.setRequestId(0);
        uploadManager.setPickListener(uploadListener);

        // 退货描述
        detailEdit = (EditText) findViewById(R.id.et_after_sale_detail);
        indicatorText = (TextView) findViewById(R.id.et_indicator);
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Shows the current length against 500; for example, 12 typed characters show
                    // "12/500".
                    indicatorText.setText(String.valueOf(s.length()) + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 提交
        submitButton = (Button) findViewById(R.id.refund_btn_submit);
        submitButton.setOnClickListener(this);
    }


    /**
     * Fills the quantity and amount for the current type and status, and sets refundPriceLimit
     * when the product count is 1. For a single item with subtotal 1000 and shipping fee 500,
     * isOverLeftNumber(1) true gives a limit of 1500 and the text "¥" plus the formatted 1500 plus
     * "(含运费)"; when it is false the limit is 1000.
     */
    private void refreshProductView() {
        Product product = controller.getProduct();
        int shippingFee = controller.getShippingFee();
        if (product.mNum == 1) {
            numberText.setText("1");
            controller.refundNumber = 1;
            if (product.mSubTotal != 0) {
                feeLayout.setVisibility(View.VISIBLE);
                if (controller.isOverLeftNumber(1)) {
                    controller.refundPriceLimit = product.mSubTotal + shippingFee;
                    feeEdit.setText("¥" + DisplayUtils.formatPrice(product.mSubTotal + shippingFee) + (shippingFee == 0 ? "" : "(含运费)"));
                } else {
                    controller.refundPriceLimit = product.mSubTotal;
                    feeEdit.setText("¥" + DisplayUtils.formatPrice(product.mSubTotal) + (shippingFee == 0 ? "" : "(含运费)"));
                }
            } else {
                feeLayout.setVisibility(View.GONE);
            }
        } else {
            // With several items, only the quantity becomes selectable and the field shows the
            // presenter's refund amount; refundPriceLimit is then set by showNumberDialog.
            numberText.setOnClickListener(this);
            feeEdit.setText("¥" + DisplayUtils.formatPrice(controller.getRefundAmount()));
        }
        // The amount is editable only when the presenter allows it and the status id is 2. The
        // computed text moves into the hint and the field is emptied, so the user types the amount
        // and submitRefund parses only what was typed.
        if (controller.canEditPrice() && controller.productStatus == 2) {
            //用户可以编辑退货金额
            feeEdit.setEnabled(true);
            feeEdit.setHint(feeEdit.getText());
            feeEdit.setText("");
        } else {
            feeEdit.setEnabled(false);
        }
        // refundType为1且非c2c时金额不显示
        if (controller.refundType == 1 && !controller.isC2cEvent()) {
            feeLayout.setVisibility(View.GONE);
        } else {
            feeLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadManager != null) {
            // The upload list's image infos are saved under "image" and read back in
            // onRestoreInstanceState, which runs after onCreate has rebuilt uploadManager.
            outState.putParcelableArrayList("image", uploadManager.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (uploadManager != null) {
            uploadManager.setImageInfos(savedInstanceState.getParcelableArrayList("image"));
        }
    }


    private void submitRefund() {
        // 是否正在上传
        if (uploadManager.isAnyUploading()) {
            // Submitting is refused while any slot is still uploading, so the file paths passed on
            // are complete.
            ToastUtil.showShortToast(R.string.tip_is_uploading);
            return;
        }

        // Type 1 outside C2C hides the fee row in refreshProductView, so this path skips amount
        // checks and submits an amount of 0.
        if (controller.refundType == 1 && !controller.isC2cEvent()) {
            final String desc = detailEdit.getText().toString();
            // Only slot 0 is checked, so noImage is true whenever the first slot has not finished
            // uploading.
            final boolean noImage = uploadManager.getView(0).getState() != UploadStatus.Done;
            // A switch left on inside a hidden door-to-door row is ignored.
            final boolean isDoor2door = (door2DoorLayout.getVisibility() == View.VISIBLE) && door2DoorSwitch.isChecked();
            controller.submitRefund(desc, noImage, uploadManager.getFilePaths(), isDoor2door, 0);
            return;
        }

        // 金额处理
        String priceStr = feeEdit.getText().toString().trim();
        // Strips the "¥" prefix that refreshProductView and restoreServiceType put in the field.
        if (priceStr.startsWith("¥")) {
            priceStr = priceStr.substring(1);
        }
        if (controller.canEditPrice()) {
            // A lone "." is rejected with the empty case because it holds no digits.
            if (TextUtils.isEmpty(priceStr) || TextUtils.equals(priceStr, ".")) {
                ToastUtil.showShortToast("请输入退款金额");
                return;
            }
            // The parsed value is checked against the presenter's refund amount. With a refund
            // amount of 1500, a parsed 1600 is rejected, 0 is rejected, and 1200 becomes
            // refundPriceLimit.
            int newPriceLimit = TradeUtils.parsePriceToCents(priceStr);
            if (newPriceLimit > controller.getRefundAmount()) {
                ToastUtil.showShortToast(String.format("退款金额不能超过总金额：￥%s", DisplayUtils.formatPrice(controller.getRefundAmount())));
                return;
            }
            if (newPriceLimit <= 0) {
                ToastUtil.showShortToast("退款金额必须大于0");
                return;
            }
            controller.refundPriceLimit = newPriceLimit;
        }

        final String desc = detailEdit.getText().toString();
        final boolean noImage = uploadManager.getView(0).getState() != UploadStatus.Done;
        final boolean isDoor2door = (door2DoorLayout.getVisibility() == View.VISIBLE) && door2DoorSwitch.isChecked();
        // When the amount is not editable, the limit set earlier by refreshProductView or
        // showNumberDialog is submitted unchanged.
        controller.submitRefund(desc, noImage, uploadManager.getFilePaths(), isDoor2door, controller.refundPriceLimit);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadManager!=null) {
            // Cancels uploads still in flight; uploadManager is null when the extras were rejected
            // in onCreate.
            uploadManager.cancelUploads();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave every slot unchanged.
        if (Activity.RESULT_OK != resultCode) {
            DebugLog.logInfo("kim", "not ok activity result. requestCode:" + requestCode);
            return;
        }

        // The request code packs a source, a request id and a slot index. Source 2 results are
        // forwarded with their data URI to the image check screen under a code rebuilt with source
        // 3 and the same id and index, so its result comes back here and falls to the default
        // branch; openCamera uses source 1.
        switch (UploadImageList.decodeSource(requestCode)) {
            case 2:
                Intent intent = RouteIntents.imageCheckIntent(this);
                intent.putExtra("url_key_for_data", data.getDataString());
                ActivityNavigator.startActivityForResultSlide(this, intent,
                        UploadImageList.encodeRequestCode(UploadImageList.decodeRequestId(requestCode), 3, UploadImageList.decodeIndex(requestCode))
                );
                break;
            default:
                uploadManager.onImagePicked(requestCode, data);
                break;
        }
    }



    /*
    * Dialogs
    ***/



    private void showShipmentStatusDialog() {
        final ServiceTypeData data = controller.serviceType;
        if (data != null && data.productStatusDatas != null) {
            final List<ProductStatusData> statusList = data.productStatusDatas;
            // The array is sized from the list before the loop, so the empty check below only
            // exits after an empty loop. A null productStatusDatas is ruled out above.
            final String[] statusDesc = new String[statusList.size()];
            // Preselects the option whose text matches the current status text, and falls back to
            // the first option when none matches, as with empty text.
            int index = 0;
            for (int i = 0; i < statusList.size(); i++) {
                statusDesc[i] = statusList.get(i).status;
                if (TextUtils.equals(shipmentStatusText.getText().toString(), statusDesc[i])) {
                    index = i;
                }
            }

            if (statusDesc == null || statusDesc.length == 0) {
                return;
            }
            HBAlertDialog.AlertBuilder builder = new HBAlertDialog.AlertBuilder(AfterSaleApplyActivity.this);
            builder.setTitle(getString(R.string.title_after_sale_ems_status));
            builder.setSingleChoiceItems(statusDesc, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picking a status clears the reason because reasons depend on the status,
                    // then repaints the amount and the photo hint for the new status.
                    shipmentStatusText.setText(statusList.get(which).status);
                    controller.productStatus = statusList.get(which).id;
                    //重置退货原因
                    controller.reasonId = -1;
                    updateReasonText();
                    updateReasonDesc();
                    //货物状态,影响退款金额
                    refreshProductView();
                    //上传图片描述
                    updateUploadImgDesc();

                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void showNumberDialog() {
        // Offers 1 to mNum; for mNum 3 the options are "1", "2" and "3", and the one equal to
        // refundNumber is preselected.
        final String[] numbers = new String[controller.getProduct().mNum];
        int index = 0;
        for (int i = 0; i < controller.getProduct().mNum; i++) {
            numbers[i] = String.valueOf(i + 1);
            if (TextUtils.equals(numbers[i], String.valueOf(controller.refundNumber))) {
                index = i;
            }
        }

        if (numbers == null || numbers.length == 0) {
            return;
        }
        HBAlertDialog.AlertBuilder builder = new HBAlertDialog.AlertBuilder(AfterSaleApplyActivity.this);
        builder.setTitle(getString(R.string.tip_select_after_sale_num));
        builder.setSingleChoiceItems(numbers, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                numberText.setText(numbers[which]);
                controller.refundNumber = Integer.valueOf(numbers[which]);
                String shippingFeeStr = "";
                if (controller.isOverLeftNumber(controller.refundNumber)) {
                    // Returning the remaining quantity refunds the full subtotal plus the shipping
                    // fee, and the suffix appears only when that fee is non-zero.
                    controller.refundPriceLimit = controller.getProduct().mSubTotal + controller.getShippingFee();
                    if (controller.getShippingFee() != 0) {
                        shippingFeeStr = "(含运费)";
                    }
                } else {
                    // Otherwise the share is proportional and truncated by integer division: 1 of
                    // 3 items with subtotal 1000 gives 1000 / 3 = 333.
                    controller.refundPriceLimit = controller.refundNumber * controller.getProduct().mSubTotal / controller.getProduct().mNum;
                }
                // Only the text and the limit change here; refreshProductView is not rerun, so
                // whether the field is editable stays as it was.
                feeEdit.setText("¥" + DisplayUtils.formatPrice(controller.refundPriceLimit) + shippingFeeStr);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showReasonDialog(final List<JsonObject> reasons) {
        if (reasons == null || reasons.size() == 0) {
            return;
        }
        // Drops, in place from the list it was given, any reason whose "text" is missing or not a
        // primitive, so the items array and the which index below refer to the same entries.
        Iterator<JsonObject> it = reasons.iterator();
        while (it.hasNext()) {
            JsonObject item = it.next();
            JsonElement text = item.get("text");
            if (text == null || !text.isJsonPrimitive()) {
                it.remove();
            }
        }
        if (reasons.size() == 0) {
            return;
        }
        HBAlertDialog.AlertBuilder builder = new HBAlertDialog.AlertBuilder(AfterSaleApplyActivity.this);
        builder.setTitle(getString(R.string.tip_select_after_sale_reason));
        // 查找原来的index
        String[] items = new String[reasons.size()];
        // Preselects the reason whose text matches the current reason text, otherwise the first
        // entry.
        int originIndex = 0;
        for (int i = 0; i < reasons.size(); i++) {
            items[i] = reasons.get(i).getAsJsonPrimitive("text").getAsString();
            if (TextUtils.equals(reasonText.getText().toString(), items[i])) {
                originIndex = i;
            }
        }
        // 显示
        builder.setSingleChoiceItems(items, originIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JsonObject obj = reasons.get(which);

                reasonText.setText(obj.getAsJsonPrimitive("text").getAsString());
                // The id stored here is the value getReasonTips, getUploadImgDesc and the submit
                // path use for the chosen reason.
                controller.reasonId = obj.getAsJsonPrimitive("id").getAsInt();

                //退货原因
                updateReasonDesc();
                //上传图片描述
                updateUploadImgDesc();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //上传图片描述
    private void updateUploadImgDesc() {
        String uploadImgDesc = controller.getUploadImgDesc();
        // Hands the presenter's description to TextViewBinder.setTextOrHide for the photo hint.
        TextViewBinder.setTextOrHide(uploadImgDescText, uploadImgDesc);
    }

    //退货原因
    private void updateReasonDesc() {
        String reasonDesc = controller.getReasonTips();
        // TextUtils.isEmpty also treats null as empty, so missing tips hide the whole row.
        if (!TextUtils.isEmpty(reasonDesc)) {
            reasonDescLayout.setVisibility(View.VISIBLE);
            reasonDescText.setText(reasonDesc);
        } else {
            reasonDescLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceTypesLoaded(List<ServiceTypeData> services, final int serviceType) {
        // 选中指定id的售后类型
        for (ServiceTypeData serviceTypeData : services) {
            if (serviceTypeData.id == serviceType) {
                applyServiceType(serviceTypeData);
                break;
            }
        }
    }

    /**
     * Unlike applyServiceType, the restore path keeps the presenter's saved productStatus,
     * reasonId, refundNumber and biz data and repaints from them.
     */
    @Override
    public void onRefundReasonsLoaded() {
        // 恢复售后类型及已填内容
        restoreServiceType(controller.reasonData.lstService, controller.refundType);
    }


    private void updateShipmentStatus() {
        // Used only when restoring: shows the saved status text and makes it clickable, or hides
        // the card when there is no text.
        String shipmentStatus = controller.getProductStatusText();
        if (!TextUtils.isEmpty(shipmentStatus)) {
            shipmentStatusLayout.setVisibility(View.VISIBLE);
            shipmentStatusText.setText(shipmentStatus);
            shipmentStatusText.setOnClickListener(this);
        } else {
            shipmentStatusLayout.setVisibility(View.GONE);
        }
    }


    private void updateReasonText() {
        // Reason id -1 clears the text; otherwise the saved reasonDesc is shown when present, and
        // when it is absent the current text stays.
        if (controller.reasonId == -1)
            reasonText.setText("");
        else if (controller.getBizData() != null && !TextUtils.isEmpty(controller.getBizData().reasonDesc)) {
            reasonText.setText(controller.getBizData().reasonDesc);
        }
    }


    /**
     * Sets three rows: the switch row follows isShowDoor2Door, the description list follows
     * lstDoor2DoorDesc, and the spacer above them is hidden only when both are absent.
     */
    private void updateDoor2DoorView(ServiceTypeData serviceType) {
        // 上门取件服务
        if (serviceType.isShowDoor2Door) {
            door2DoorLayout.setVisibility(View.VISIBLE);
        } else {
            door2DoorLayout.setVisibility(View.GONE);
        }

        List<TitleModel> modelList = serviceType.lstDoor2DoorDesc;
        if (modelList != null && modelList.size() > 0) {
            door2DoorDescLayout.setVisibility(View.VISIBLE);
            // The description rows are rebuilt from scratch, so choosing a type again does not
            // stack duplicates.
            door2DoorDescContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (TitleModel model : modelList) {
                View child = inflater.inflate(R.layout.aftersale_door2door_desc_view, door2DoorDescContainer, false);
                TextView title = (TextView) child.findViewById(R.id.refund_tv_desc_title);
                TextView subTitle = (TextView) child.findViewById(R.id.refund_tv_desc_sub_title);
                title.setText(model.mLeftTitle);
                subTitle.setText(model.mRightTitle);
                door2DoorDescContainer.addView(child);
            }
        } else {
            door2DoorDescLayout.setVisibility(View.GONE);
        }

        if (!serviceType.isShowDoor2Door && (modelList == null || modelList.size() == 0)) {
            door2DoorTopLayout.setVisibility(View.GONE);
        } else {
            door2DoorTopLayout.setVisibility(View.VISIBLE);
        }
    }


    // 售后类型选择框
    private void showServiceTypeDialog(final List<ServiceTypeData> typeList) {
        if (typeList == null || typeList.size() == 0) {
            return;
        }
        // Titles and descriptions are built as parallel lists, so the adapter position maps
        // straight back into typeList in selectServiceType.
        List<String> titles = new ArrayList<>();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            titles.add(typeList.get(i).name);
            items.add(typeList.get(i).desc);
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.aftersale_select_layout, null);
        final Dialog dialog = new Dialog(this, R.style.AftersaleNoContentDialogTheme);
        dialog.getWindow().setContentView(layout);

        ListView listView = (ListView) layout.findViewById(R.id.trade_select_list);

        SelectItemAdapter adapter = new SelectItemAdapter(this, titles, items, new SelectItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectServiceType(position, typeList);
                dialog.dismiss();
            }
        });
        listView.setAdapter(adapter);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /** 选择售后类型 */
    private void selectServiceType(int position, final List<ServiceTypeData> typeList) {
        ServiceTypeData data = typeList.get(position);
        applyServiceType(data);
    }

    /**
     * Choosing a type resets the status to -1 and clears the reason before repainting.
     */
    private void applyServiceType(ServiceTypeData type) {
        controller.serviceType = type;
        controller.refundType = type.id;
        refundTypeText.setText(type.name);
        controller.productStatus = -1;
        //重置退货原因
        controller.reasonId = -1;
        controller.reasonId = -1;
        //货物状态
        setupShipmentStatus(type.productStatusDatas);
        //退货原因
        updateReasonDesc();
        //货物状态,影响退款金额
        refreshProductView();
        //上传图片描述
        updateUploadImgDesc();
        //上门取件服务
        updateDoor2DoorView(type);

        // Runs last, and since reasonId is -1 here it clears the reason text.
        updateReasonText();
    }

    /**
     * 初始化数据
     */
    private void restoreServiceType(List<ServiceTypeData> typeList, int serviceType) {
        // With a null list, or when no service matches, the method returns without touching the
        // presenter or the views.
        if (typeList == null) return;
        ServiceTypeData selectedData = null;
        for (ServiceTypeData data : typeList) {
            if (data.id == serviceType) {
                // 恢复类型选择
                selectedData = data;
                break;
            }
        }
        if (selectedData == null) return;
        controller.serviceType = selectedData;
        // selectedData is non-null here; when no service in the list matches serviceType the
        // method returns above.
        controller.refundType = selectedData.id;
        refundTypeText.setText(selectedData.name);
        // 快递状态
        updateShipmentStatus();
        // 退货原因
        updateReasonDesc();
        // 退货金额
        refreshProductView();
        // 图片上传描述
        updateUploadImgDesc();
        // 上门取件服务
        updateDoor2DoorView(selectedData);

        // 恢复原因
        updateReasonText();

        // 恢复数量
        if (controller.refundNumber > 0) {
            // A saved quantity replaces the text refreshProductView set.
            numberText.setText(String.valueOf(controller.refundNumber));
        }

        // 恢复金额
        if (controller.getBizData() != null && controller.getBizData().refund >= 0) {
            // A saved refund of 0 or more replaces whatever refreshProductView put in the field,
            // including an emptied editable field.
            feeEdit.setText("¥" + DisplayUtils.formatPrice(controller.getBizData().refund));
        }

        // A supplement refund starts with an empty description instead of the saved one.
        if (controller.isSupplementRefund()) {
            detailEdit.setText("");
        } else if (controller.getBizData() != null && !TextUtils.isEmpty(controller.getBizData().desc)) {
            detailEdit.setText(controller.getBizData().desc);
        }

    }

    private void setupShipmentStatus(List<ProductStatusData> productStatusDataList) {
        // The card is shown even for a null list; tapping it then does nothing, because
        // showShipmentStatusDialog needs productStatusDatas.
        shipmentStatusLayout.setVisibility(View.VISIBLE);

        // 如果仅包含一种物流状态，直接移除点击事件
        if (productStatusDataList != null && productStatusDataList.size() == 1) {
            // A single status is chosen automatically, and the text is left without a listener,
            // since there is nothing else to pick.
            shipmentStatusText.setText(productStatusDataList.get(0).status);
            controller.productStatus = productStatusDataList.get(0).id;
            shipmentStatusText.setOnClickListener(null);
        } else {
            shipmentStatusText.setText("");
            shipmentStatusText.setOnClickListener(this);
        }
    }

    /*
     * Permissions
     ***/

    void openCamera(Activity activity, int requestId, int index) {
        // The capture goes out under request code source 1 with the slot's id and index, so its
        // result reaches the default branch of onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture writes over the same file, so the upload list has to read it before the
        // next capture.
        // The upload list reads the photo back from Consts.TEMP_IMAGE_DIR
        // (UploadImageList.onImagePicked).
        Uri imageUri = Uri.fromFile(new File(Consts.TEMP_IMAGE_DIR, "upload.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The intent is started from the activity passed in, which can differ from this one.
        ActivityNavigator.startActivityForResultSafe(activity, intent,
                UploadImageList.encodeRequestCode(requestId, 1, index)
        );
    }

    void showCameraPermissionRationale() {
        // The rationale case and the denied case show the same permission dialog.
        PermissionUtils.showPermissionDialog(AfterSaleApplyActivity.this, R.string.string_permission_camera);
    }

    void showCameraPermissionDenied() {
        PermissionUtils.showPermissionDialog(AfterSaleApplyActivity.this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every permission result is forwarded; the helper acts only on request code 0.
        CameraPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

}
