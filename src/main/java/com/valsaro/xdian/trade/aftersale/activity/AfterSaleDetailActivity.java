/*
 * Shows the after-sale refund detail screen. A presenter loads the detail into a hot-plug
 * container, whose cells fill a list, a header product view and a footer view. Action buttons
 * arrive as EventBus events, and each action string opens a confirm dialog, another screen or a
 * presenter request. Screens started with request codes 1001, 2001 and 2002 trigger a reload when
 * they return OK. The refuse/arbitration dialog builds a three-slot image upload list whose pick
 * requests pack request id, source and slot index into one request code, unpacked again in
 * onActivityResult.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBAlertDialog;
import com.minebex.android.hbview.dialog.HBCustomContentDialog;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.hbhotplugui.HotPlugContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.adapter.ItemCellAdapter;
import com.valsaro.xdian.trade.aftersale.data.AfterSaleData;
import com.valsaro.xdian.trade.aftersale.hotplugui.provider.AsViewRegistry;
import com.valsaro.xdian.trade.aftersale.hotplugui.provider.RefundDetailConverter;
import com.valsaro.xdian.trade.aftersale.hotplugui.provider.RefundItemListFactory;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsProductView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsRefundFooterView;
import com.valsaro.xdian.trade.aftersale.model.RefundDetailModel;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadImageList;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadImageView;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadStatus;
import com.valsaro.xdian.trade.common.RouteIntents;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.File;
import java.util.List;

/**
 * 售后详情
 */
@PageTrack
@Router(bundleName = "Trade", value = {"bb/trade/refund_detail", "refund_detail"}, login = true)
public class AfterSaleDetailActivity extends BaseActivity implements RefundDetailPresenter.RefundDetailView {

    private ItemCellAdapter mAdapter;
    private EmptyView emptyView;
    private AsProductView productView;
    private AsRefundFooterView footerView;
    // Null until showRefuseDialog first runs, and replaced each time that dialog opens.
    // onActivityResult, onDestroy and the saved-state methods therefore act on uploads only after
    // such a dialog has been shown in this instance.
    private UploadImageList uploadManager;
    private Autumn autumnController;

    // Receives a slot's pick request and passes it, with this activity, to the camera permission
    // helper. The helper can then call back into the package-private camera and permission-tip
    // methods below.
    private UploadImageList.PickListener uploadListener = new UploadImageList.PickListener() {
        @Override
        public void onPick(Activity activity, int requestCode, int index) {
            AfterSaleDetailCameraPermissionHelper.checkAndRunCamera(AfterSaleDetailActivity.this, activity, requestCode, index);
        }
    };

    private RefundDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aftersale_activity_after_sale_detail);
        setCenterTitle(R.string.aftersale_detail_title);

        // Built before the container because AsViewRegistry takes it, and destroyed in onDestroy.
        autumnController = new Autumn.Builder().build(this);

        // The converter, view registry and cell factory together turn the refund detail into the
        // ItemCells handed back through showItemCells, showPrimaryCell and showSecondaryCell. The
        // presenter and the adapter share this one container.
        HotPlugContainer hotPlugContainer = new HotPlugContainer.Builder()
                .setConverter(new RefundDetailConverter())
                .setProvider(new AsViewRegistry(autumnController))
                .setComponent(new RefundItemListFactory())
                .build();
        presenter = new RefundDetailPresenter(this, hotPlugContainer);

        mAdapter = new ItemCellAdapter(hotPlugContainer);
        ListView lvRefundDetail = (ListView) findViewById(R.id.lv_refund_detail);
        emptyView = (EmptyView) findViewById(R.id.view_empty);
        productView = (AsProductView) findViewById(R.id.as_detail_header);
        footerView = (AsRefundFooterView) findViewById(R.id.as_detail_footer);

        // The list only ever holds the middle cells; the header and footer views get their cells
        // separately.
        lvRefundDetail.setAdapter(mAdapter);

        // showButtons asks the presenter to load the detail, so the first load starts here, before
        // EventBus registration.
        showButtons();

        // Registration must be matched by the unregister in onDestroy, or the bus keeps delivering
        // events to a destroyed activity.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and for them both blocks below run: the request-code switch
        // and then the upload-source decoding.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1001 comes from the return-shipment screen and 2001/2002 from the apply screen
                // (append and modify). Returning from any of them reloads the detail.
                case 1001:
                case 2001:
                case 2002:
                    showButtons();
                    break;
                default:
                    break;
            }

            // The request code packs request id, source and slot index. A camera capture from
            // openCamera is encoded with source 1.
            int usage = UploadImageList.decodeSource(requestCode);
            if (usage == 2) {
                // source 2: open the image check page, its result comes back as source 3
                Intent intent = RouteIntents.imageCheckIntent(this);
                intent.putExtra("url_key_for_data", data.getDataString());
                // Keeps the same request id and slot index and changes only the source to 3. When
                // the check page returns OK, this method runs again and reaches the upload branch
                // below instead of reopening the check page.
                requestCode = UploadImageList.encodeRequestCode(
                        UploadImageList.decodeRequestId(requestCode),
                        3,
                        UploadImageList.decodeIndex(requestCode));
                ActivityNavigator.startActivityForResultSlide(this, intent, requestCode);
            } else if (uploadManager != null) {
                // The decoded index selects one of the three slots added in showRefuseDialog. Only
                // a code whose slot exists is handed to the upload list.
                UploadImageView view = uploadManager.getView(UploadImageList.decodeIndex(requestCode));
                if (view != null) {
                    uploadManager.onImagePicked(requestCode, data);
                } else if (DebugLog.logEnabled) {
                    // When debug logging is on, an unknown slot index fails loudly. Otherwise the
                    // result is silently dropped.
                    throw new RuntimeException("invalid request code");
                }
            }
        }
    }

    @Override
    public void onDetailRefreshed() {
        emptyView.showLoading();
    }

    @Override
    public void showLoading() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showItemCells(List<ItemCell> itemCells) {
        // Replaces the list's cells with the ones the presenter built from the container.
        mAdapter.setCells(itemCells);
    }

    @Override
    public void showPrimaryCell(ItemCell primaryCell) {
        productView.setItemCell(primaryCell);
    }

    @Override
    public void showSecondaryCell(ItemCell secondaryCell) {
        footerView.setItemCell(secondaryCell);
    }

    @Override
    public void showButtons() {
        // Every refresh path in this class calls this method: first create, OK results, the
        // reserved event and retry after failure.
        presenter.loadDetail();
    }

    @Override
    public void showError() {
        // The retry listener reloads and puts the empty view back into its loading state.
        emptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showButtons();
                emptyView.showLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before posting, so this activity does not receive its own destroy
        // notification.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Broadcasts a plain string event so other subscribers can react to this screen closing.
        de.greenrobot.event.EventBus.getDefault().post("AfterSaleDetailActivity_onDestroy");
        if (autumnController != null) {
            autumnController.destroy();
        }
        super.onDestroy();
        // Runs after super.onDestroy and only if a refuse dialog created the upload list. It stops
        // any uploads still in flight.
        if (uploadManager != null) {
            uploadManager.cancelUploads();
        }
    }

    // EventBus calls onEventMainThread methods on the main thread, choosing the method by the
    // posted event's type.
    public void onEventMainThread(AfterSaleData.ReservedDataA event) {
        showButtons();
    }

    public void onEventMainThread(AfterSaleData.TextHolder holder) {
        // Wraps the text as the url parameter of the router's webview route. The text is inserted
        // as is, with no encoding.
        HBRouter.open(this, String.format("minebex://bb/base/webview?url=%s", holder.text));
    }

    public void onEventMainThread(AfterSaleData.TextList data) {
        Intent intent = RouteIntents.displayImageIntent(this);
        // Passes the image list and the starting index to the image viewer.
        intent.putStringArrayListExtra("images", data.items);
        intent.putExtra("index", data.count);
        ActivityNavigator.startActivitySlide(this, intent);
    }

    public void onEventMainThread(AfterSaleData.RefundModelHolder holder) {
        // Action strings not listed here fall through and do nothing. Refuse dialog types used: 5
        // seller asks platform, -1 buyer asks platform, 4 seller refuses goods return, 3 seller
        // refuses cash refund.
        switch (holder.model.action) {
            case "appendAfterSale": // 追加售后
                goAppendAfterSale();
                break;
            case "inputDeliveryNo": // 填写退货单号
                goInputDeliveryNo();
                break;
            case "modifyRefundApply": // 修改申请
                goModifyRefundApply();
                break;
            case "cancelAfterSale": // 取消售后
                confirmCancelAfterSale();
                break;
            case "sellerApplyPlatform":
                showRefuseDialog(5);
                break;
            case "buyerApplyPlatform":
                showRefuseDialog(-1);
                break;
            case "sellerAllowedProductBack":
                // The flag is false for goods return and true for cash refund. showAgreeDialog
                // passes it on to presenter.operateAsSeller.
                showAgreeDialog(false);
                break;
            case "sellerAllowedCashBack":
                showAgreeDialog(true);
                break;
            case "queryLogistics":
            case "sellerCheckShipment":
                // Both logistics actions open the url carried by the model itself, not one taken
                // from the presenter's detail.
                openLogistics(holder.model.url);
                break;
            case "sellerRefusedProductBack":
                showRefuseDialog(4);
                break;
            case "sellerRefusedCashBack":
                showRefuseDialog(3);
                break;
            case "confirmProduct": // 买家确认收货
                confirmReceipt();
                break;
            case "cancelHomeDelivery": // 取消预约取件
                confirmCancelHomeDelivery();
                break;
        }
    }

    private void confirmCancelHomeDelivery(){
        // On confirm the dialog hands off to presenter.rejectRefund. Cancel only dismisses.
        new HBAlertDialog.AlertBuilder(this)
                .setMessage("确认要取消上门服务么？")
                .setCancelable(true)
                .setThemeRes(Color.parseColor("#333333"))
                .setWidth(Color.parseColor("#333333"))
                .setLayoutRes(Color.parseColor("#FF1A1A"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.rejectRefund();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void confirmReceipt() {
        // On confirm the dialog hands off to presenter.approveRefund.
        new HBAlertDialog.AlertBuilder(this)
                .setMessage("是否确认收货？").setCancelable(true)
                .setThemeRes(Color.parseColor("#333333"))
                .setWidth(Color.parseColor("#333333"))
                .setLayoutRes(Color.parseColor("#FF1A1A"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.approveRefund();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void openLogistics(String url) {
        // Opens the logistics url in a web view titled with fixed text and with sharing turned
        // off.
        Intent intent = RouteIntents.webViewIntent(this);
        intent.putExtra("url", url);
        intent.putExtra("display_share", false);
        intent.putExtra("title", "物流信息");
        ActivityNavigator.pushAndStart(this, intent);
    }

    private void goAppendAfterSale() {
        // Reads the detail the presenter last loaded, with no null check. The whole model is also
        // sent as JSON so the apply screen can prefill.
        RefundDetailModel model = presenter.getBizData();
        Intent intent = new Intent(this, AfterSaleApplyActivity.class);
        // Append sends the order id from orderItem as "oid", while modify sends orderRefundId
        // under the same key.
        intent.putExtra("oid", model.orderItem.mOrderId);
        intent.putExtra("oiid", model.orderItemId);
        intent.putExtra("eventType", model.eventType);
        intent.putExtra("RefundDetailBizData", GsonUtil.toJson4(presenter.getBizData()));
        // 2001 is matched in onActivityResult so the detail reloads after a successful append.
        ActivityNavigator.startActivityForResultSlide(this, intent, 2001);
    }

    private void goInputDeliveryNo() {
        RefundDetailModel model = presenter.getBizData();
        // If no detail has loaded yet, the action is ignored.
        if (model != null) {
            Intent intent = new Intent(this, RefundShipmentBackActivity.class);
            intent.putExtra("id", model.orderRefundId);
            intent.putExtra("return_contact", model.contacts);
            intent.putExtra("return_tel", model.tel);
            intent.putExtra("return_address", model.returnAddress);
            // 1001 is matched in onActivityResult to reload once a tracking number is submitted.
            ActivityNavigator.startActivityForResultSlide(this, intent, 1001);
        }
    }

    private void goModifyRefundApply() {
        RefundDetailModel model = presenter.getBizData();
        Intent intent = new Intent(this, AfterSaleApplyActivity.class);
        intent.putExtra("oid", model.orderRefundId);
        intent.putExtra("oiid", model.orderItemId);
        intent.putExtra("eventType", model.eventType);
        intent.putExtra("RefundDetailBizData", GsonUtil.toJson4(presenter.getBizData()));
        // 2002 reloads the detail after a successful modify.
        ActivityNavigator.startActivityForResultSlide(this, intent, 2002);
    }

    private void confirmCancelAfterSale() {
        // The message text differs depending on presenter.isRefundSeller(). Confirm calls
        // presenter.cancelReturn.
        new HBAlertDialog.AlertBuilder(this)
                .setTitle("提示")
                .setMessage(getString(presenter.isRefundSeller() ? R.string.tip_confirm_cancel_sales_return_c2c : R.string.tip_confirm_cancel_sales_return))
                .setCancelable(true)
                .setIcon(Color.parseColor("#333333"))
                .setThemeRes(Color.parseColor("#333333"))
                .setWidth(Color.parseColor("#333333"))
                .setLayoutRes(Color.parseColor("#FF1A1A"))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.cancelReturn();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * 显示同意退货退款dialog
     */
    private void showAgreeDialog(final boolean isAgree) {
        // Title and tips come from the loaded detail's agree fields, the same for goods-return and
        // cash-refund approvals.
        String title = presenter.getBizData().agreeTitle;
        String tips = presenter.getBizData().agreeTips;
        HBAlertDialog alertDialog = new HBAlertDialog.AlertBuilder(this)
                .setTitle(title)
                .setMessage(tips)
                .setThemeRes(Color.parseColor("#333333"))
                .setWidth(Color.parseColor("#333333"))
                .setLayoutRes(Color.parseColor("#FF1A1A"))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first, then sends the seller's approval with the goods-or-cash
                        // flag captured from the caller.
                        dialog.dismiss();
                        presenter.operateAsSeller(isAgree);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    // One layout serves four flows. The type selects the title and tips text, and on confirm it
    // selects which presenter submit method runs.
    private void showRefuseDialog(final int type) {
        View refuseDialog = LayoutInflater.from(this).inflate(R.layout.aftersale_seller_refuse_dialog, null);
        final EditText edtDesc = (EditText) refuseDialog.findViewById(R.id.edt_product_desc);
        final TextView tvDescNum = (TextView) refuseDialog.findViewById(R.id.tv_desc_num);
        final TextView tvInputNum = (TextView) refuseDialog.findViewById(R.id.tv_input_num);
        TextView tvRefuseTitle = (TextView) refuseDialog.findViewById(R.id.tv_refuse_title);
        TextView tvRefuseTips = (TextView) refuseDialog.findViewById(R.id.tv_refuse_tips);
        // Types -1 and 5 take the arbitrate text, types 3 and 4 the refuse text. Any other type
        // leaves both empty.
        tvRefuseTitle.setText(getRefuseTitle(type));
        tvRefuseTips.setText(getRefuseTips(type));
        edtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming the Editable inside afterTextChanged fires this watcher again. For
                // example, pasting 230 characters deletes 200–230 and shows the toast. The nested
                // call then sees exactly 200 characters, trims nothing and sets the counter to
                // 200.
                if (s.length() > 200) {
                    s.delete(200, s.length());
                    Toast.makeText(AfterSaleDetailActivity.this, "最大输入200字", Toast.LENGTH_LONG).show();

                }
                tvInputNum.setText(String.valueOf(s.length()));
                tvDescNum.setText("/" + 200);
            }
        });

        // A new list each time the dialog opens, so images from an earlier refuse dialog are
        // dropped. Slot views are added in order, giving indexes 0, 1 and 2.
        uploadManager = new UploadImageList();
        uploadManager.addView((UploadImageView) refuseDialog.findViewById(R.id.uiv_image_0));
        uploadManager.addView((UploadImageView) refuseDialog.findViewById(R.id.uiv_image_1));
        uploadManager.addView((UploadImageView) refuseDialog.findViewById(R.id.uiv_image_2));
        // Only the first slot starts Ready. The other slots are left in whatever state the upload
        // list gives them.
        uploadManager.getView(0).setState(UploadStatus.Ready);
        // Request id 0 becomes the id part of every pick request code from this dialog.
        uploadManager.setRequestId(0);
        uploadManager.setPickListener(uploadListener);

        HBCustomContentDialog.ContentBuilder builder = new HBCustomContentDialog.ContentBuilder(this);
        builder.addView(refuseDialog);
        // Keeps the dialog open after a button click, so a failed check below leaves the user's
        // text and images in place. Each button therefore dismisses explicitly.
        builder.setDismissOnClick(false);
        builder.setLeftText("取消")
                .setLeftListener(new HBCustomContentDialog.ContentClickListener() {
                    @Override
                    public void onClick(HBCustomContentDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightText("确认")
                .setRightListener(new HBCustomContentDialog.ContentClickListener() {

                    @Override
                    public void onClick(HBCustomContentDialog dialog) {
                        String desc = edtDesc.getText().toString().trim();
                        // Supplies the uploaded images' path string. An empty string counts as no
                        // image for the check below.
                        String imageAddress = uploadManager.getFilePathString();
                        // Both a trimmed description and at least one image path are required
                        // before anything is submitted.
                        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(imageAddress)) {
                            ToastUtil.showShortToast("请输入文字和添加图片");
                        } else {
                            dialog.dismiss();
                            // type -1 is the buyer's platform application
                            if (type == -1) {
                                // Buyer arbitration goes through its own presenter call with no
                                // type. Seller types 3, 4 and 5 share submitLogistics, which
                                // receives the type.
                                presenter.submitBuyerLogistics(desc, imageAddress);
                            } else {
                                presenter.submitLogistics(desc, imageAddress, type);
                            }
                        }
                    }
                });
        // Button styling has to happen after build, since the button views come from the built
        // dialog.
        HBCustomContentDialog dialog = builder.build();
        TextView mLeftButton = dialog.getLeftButton();
        mLeftButton.setBackgroundResource(R.drawable.aftersale_cancel_button_round_bg);
        mLeftButton.setTextSize(16);
        mLeftButton.setTextColor(Color.parseColor("#FF1A1A"));
        TextView mRightButton = dialog.getRightButton();
        mRightButton.setTextSize(16);
        mRightButton.setTextColor(Color.parseColor("#FFFFFF"));
        mRightButton.setBackgroundResource(R.drawable.aftersale_confirm_button_round_bg);
        dialog.show();

        // show InputMethod
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.showSoftInput(AfterSaleDetailActivity.this, edtDesc);
            }
        }, 100);
    }

    private String getRefuseTitle(int type) {
        // Starts as an empty string, so an unlisted type shows a blank title rather than null.
        String refuseTitle = "";
        switch (type) {
            case -1:
            case 5:
                refuseTitle = presenter.getBizData().arbitrateTitle;
                break;
            case 3:
            case 4:
                refuseTitle = presenter.getBizData().refuseTitle;
                break;
        }


        return refuseTitle;
    }

    private String getRefuseTips(int type) {
        // Same mapping as getRefuseTitle, using the tips fields: -1/5 arbitrate, 3/4 refuse,
        // otherwise empty.
        String refuseTips = "";

        switch (type) {
            case -1:
            case 5:
                refuseTips = presenter.getBizData().arbitrateTips;
                break;
            case 3:
            case 4:
                refuseTips = presenter.getBizData().refuseTips;
                break;
        }


        return refuseTips;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadManager != null) {
            // Saves the upload list's image info under "image_" only when a refuse dialog has
            // created the list.
            outState.putParcelableArrayList("image_", uploadManager.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only into an upload list that already exists at this point. If none has been
        // created yet, the saved images are not applied.
        if (uploadManager != null)
            uploadManager.setImageInfos(savedInstanceState.getParcelableArrayList("image_"));
    }


    // Package-private so other classes in this package can start the capture. The caller's request
    // code becomes the id part, packed with source 1 and the slot index.
    void openCamera(Activity activity, int requestCode, int requestIndex) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture writes to the same file, so a new photo overwrites the previous one.
        // The upload list reads the photo back from Consts.TEMP_IMAGE_DIR
        // (UploadImageList.onImagePicked).
        final File file = new File(Consts.TEMP_IMAGE_DIR, "upload.jpg");
        final Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        requestCode = UploadImageList.encodeRequestCode(requestCode, 1, requestIndex);
        // The result comes back to onActivityResult on the activity passed in. There source 1 is
        // not 2, so it goes straight to the upload list for the decoded slot.
        ActivityNavigator.startActivityForResultSafe(activity, intent, requestCode);
    }

    // The tip and the rationale currently show the same camera-permission message.
    void showCameraPermissionTip() {
        PermissionUtils.showPermissionTip(this, R.string.string_permission_camera);
    }

    void showCameraPermissionRationale() {
        PermissionUtils.showPermissionTip(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result, whatever the request code, goes to the camera helper, which
        // gets this activity to call back.
        AfterSaleDetailCameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
