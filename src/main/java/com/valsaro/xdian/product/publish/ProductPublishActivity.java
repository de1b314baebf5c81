/*
 * Runs a form for publishing a new product or editing an existing one: a title, a description
 * capped at 200 characters, a reorderable image grid, and a price and stock entered through a
 * dialog. The form state lives in publishModel. The dialog callback, the image picker result and
 * EventBus image actions all change it, and refreshViews copies it back into the views. onCreate
 * builds the views and helpers, restores any saved state, then lets loadEditInfo read the product
 * id from the intent and fetch existing data. publish validates the form, maps each local image
 * path to its uploaded URL and hands the list to submitProduct, which posts a single create
 * request.
 */
package com.valsaro.xdian.product.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.publish.dialog.ExitConfirmDialog;
import com.valsaro.xdian.product.publish.dialog.PriceStockEditDialog;
import com.valsaro.xdian.product.publish.dialog.PublishConfirmDialog;
import com.valsaro.xdian.product.publish.dialog.TextPopupWindow;
import com.valsaro.xdian.product.publish.image.ImageGridAdapter;
import com.valsaro.xdian.product.publish.model.EditResult;
import com.valsaro.xdian.product.publish.model.IntPair;
import com.valsaro.xdian.product.publish.model.ProductPublishModel;
import com.valsaro.xdian.product.publish.model.PublishResult;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.event.EmptyEvent;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.EventTracker;
import com.valsaro.xdian.xsdk.util.ImageUploader;
import com.valsaro.xdian.xsdk.util.KeyboardWatcher;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.AdvancedAutoEditText;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Router(bundleName = "Product", value = {"bx/product/publish"})
@PageTrack(name = "商品发布页", enabled = true)
public class ProductPublishActivity extends XBaseSimpleActivity {
    // The view fields below are assigned by ButterKnife.bind in onCreate and are null before that
    // call.
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_content)
    AdvancedAutoEditText mEtContent;
    @BindView(R.id.tv_content_counter)
    AdvancedTextView mTvContentCounter;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_stock)
    TextView mTvStock;
    @BindView(R.id.rv_imgs)
    RecyclerView mRvImgs;
    @BindView(R.id.agree)
    TextView mAgree;
    // Ensures the image-editing tip pops up at most once per activity instance; it is not saved
    // across recreation, so it can show again after that.
    private boolean tipShown;
    private PublishConfirmDialog publishConfirmDialog;
    private ExitConfirmDialog exitConfirmDialog;
    private ProductPublishModel publishModel;
    private PriceStockEditDialog priceStockDialog;
    private ImageUploader imageUploader;
    private ImageGridAdapter imgAdapter;
    private Animation shakeAnimation;
    private TextPopupWindow imgTipPopup;
    // A non-empty productId marks an edit: it is sent as product_id on publish and triggers
    // loadEditInfo. The annotation exposes it to page tracking as pid.
    @TrackField(name = "pid")
    private String productId;
    // Holds the most recent publish request; each call to submitProduct replaces it.
    private RequestTerminator publishRequest;

    public ProductPublishActivity() {
        // The model is created here, before onCreate, so it exists when the adapter is handed its
        // imageUrls list and when saved state is copied into it.
        publishModel = new ProductPublishModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_activity_product_publish);
        ButterKnife.bind(this);
        this.setCenterTitle(R.string.product_publish_title);
        imageUploader = new ImageUploader(this);
        initKeyboardListener();
        // The grid adapter and the price/stock dialog must exist before the restore block below,
        // because refreshViews touches both.
        initContentAndImages();
        initDialogs();

        // Subscribes onEventMainThread to the IntPair image actions posted on the default bus.
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            ProductPublishModel cache = savedInstanceState.getParcelable("cache");
            if (cache != null) {
                publishModel.copyFrom(cache);
                refreshViews();
            }
            // Restores the uploader's map from local image path to uploaded URL, so images
            // uploaded before recreation still resolve to remote URLs at publish without uploading
            // again.
            HashMap params = (HashMap) savedInstanceState.getSerializable("cache_remote_urls");
            if (params != null) {
                imageUploader.params = params;
            }
            String product_id = savedInstanceState.getString("product_id");
            if (!TextUtils.isEmpty(product_id)) {
                productId = product_id;
            }
        }
        // Runs after the restore block and reassigns productId from the intent extras. When an id
        // is present it refetches the product and overwrites the restored model.
        loadEditInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Title and content are only written into the model at publish time, so they are
            // copied from the EditTexts here before the model is parcelled. Price and stock are
            // already in the model from the dialog callback.
            publishModel.title = mEtTitle.getText().toString();
            publishModel.content = mEtContent.getText().toString();

            outState.putParcelable("cache", publishModel);
            outState.putSerializable("cache_remote_urls", imageUploader.params);
            outState.putString("product_id", productId);
        }
    }

    // Pushes the model into the views after a restore or an edit load. An empty price or stock
    // leaves both its label and the dialog unchanged. The dialog is also given the values so that
    // reopening it shows them.
    private void refreshViews() {
        mEtTitle.setText(publishModel.title);
        mEtContent.setText(publishModel.content);
        if (!TextUtils.isEmpty(publishModel.price)) {
            mTvPrice.setText("¥" + publishModel.price);
            priceStockDialog.setPrice(publishModel.price);
        }
        if (!TextUtils.isEmpty(publishModel.stock)) {
            mTvStock.setText(publishModel.stock + "件");
            priceStockDialog.setStock(publishModel.stock);
        }
        imgAdapter.notifyDataSetChanged();
    }

    private void initContentAndImages() {

        // 最多200字
        mEtContent.setTextChangeListener(new AdvancedAutoEditText.TextChangeListener() {
            @Override
            public void onTextChanged(Editable editable) {
                // Text past 200 characters is cut from position 200 onward, so pasting into a
                // 190-character description keeps only the first 10 pasted characters and the
                // counter reads 200/200.
                if (editable.length() > 200) {
                    editable = editable.delete(200, editable.length());
                    ToastUtil.showShortToast("最多不超过200个字");
                }
                mTvContentCounter.setText(String.format("%d/200", editable.length()));
            }
        });

        // 图片适配器
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        // Nested scrolling is off so the four-column grid moves with the surrounding page instead
        // of scrolling by itself.
        mRvImgs.setNestedScrollingEnabled(false);
        mRvImgs.setLayoutManager(linearLayoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(
                DisplayUtils.dip2px(this, 6.0F), false);
        mRvImgs.addItemDecoration(gridSpacingItemDecoration);
        // The adapter receives publishModel.imageUrls itself, so code that changes the images
        // edits this list in place (clear plus addAll) and then notifies the adapter.
        imgAdapter = new ImageGridAdapter(this, publishModel.imageUrls, imageUploader);
        // Attaches the adapter's touch callback to the grid, so touch gestures on items are
        // handled by the adapter.
        new ItemTouchHelper(imgAdapter.getTouchCallback()).attachToRecyclerView(mRvImgs);
        mRvImgs.setAdapter(imgAdapter);

    }

    private void initDialogs() {
        priceStockDialog = new PriceStockEditDialog(this) {
            @Override
            public void onConfirm(String price, String stock) {
                // Blank values are ignored, so confirming with an empty field keeps the earlier
                // price or stock instead of clearing it.
                if (!TextUtils.isEmpty(price)) {
                    publishModel.price = price;
                    mTvPrice.setText("¥" + price);
                }
                if (!TextUtils.isEmpty(stock)) {
                    publishModel.stock = stock;
                    mTvStock.setText(stock + "件");
                }
            }
        };
        imgTipPopup = new TextPopupWindow(this);
        imgTipPopup.setMessage("点此可编辑图片");
        publishConfirmDialog = new PublishConfirmDialog(this);
        exitConfirmDialog = new ExitConfirmDialog(this);
    }

    private void initKeyboardListener() {
        // The watcher is held only by this local variable and the callback. Hiding the keyboard
        // also closes the price/stock dialog.
        KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.startListening();
        keyboardWatcher.setCallback(new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden() {
                if (priceStockDialog.isShowing()) {
                    priceStockDialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.price_aera)
    public void clickPrice(View view) {
        // The price area and the stock area open the same dialog, passing 0 and 1 respectively to
        // showAndFocus.
        priceStockDialog.showAndFocus(0);
    }

    @OnClick(R.id.stock_area)
    public void clickStock(View view) {
        priceStockDialog.showAndFocus(1);
    }

    @OnClick(R.id.publish_btn)
    public void publish(View view) {
        EventTracker.trackClick("e_name", "商品发布页_确认发布_点击");

        // Each missing field adds one bullet line, so all gaps are reported together rather than
        // only the first.
        List<String> messages = new ArrayList<>();

        publishModel.title = mEtTitle.getText().toString();
        if (TextUtils.isEmpty(publishModel.title)) {
            messages.add("· 标题一定要填写");
        }

        publishModel.content = mEtContent.getText().toString();
        if (TextUtils.isEmpty(publishModel.content)) {
            messages.add("· 详细的描述为你的宝贝增添人气");
        }

        if (publishModel.imageUrls.isEmpty()) {
            messages.add("· 商品图片可以吸引用户购买");
        }

        if (TextUtils.isEmpty(publishModel.price)) {
            messages.add("· " + getString(R.string.product_publish_price_hint));
        }

        if (TextUtils.isEmpty(publishModel.stock)) {
            messages.add("· " + getString(R.string.product_publish_stock_hint));
        }

        // 构造请求URL的图片列表
        // 目前图片可能为 本地路径 or 服务器路径
        List<String> remoteUrls = new ArrayList<>();
        // Any entry starting with http (https included) is already remote and is sent as is. A
        // local path is swapped for its uploaded URL. For example, a remote URL followed by a
        // local path whose upload finished gives two remote URLs in the same order. The check runs
        // before the messages are shown, so an unfinished upload stops publish with a toast even
        // if other fields are missing.
        for (String url : publishModel.imageUrls) {
            if (url.startsWith("http")) {
                remoteUrls.add(url);
            } else {
                if (imageUploader.hasParam(url)) {
                    remoteUrls.add(imageUploader.params.get(url));
                } else {
                    ToastUtil.showShortToast("图片正在上传中,请稍等");
                    return;
                }
            }
        }

        // When any message was collected the dialog lists them and nothing is sent; only a fully
        // filled form reaches submitProduct.
        if (!messages.isEmpty()) {
            publishConfirmDialog.showMessages(messages);
        } else {
            submitProduct(remoteUrls);
        }
    }

    public void submitProduct(List<String> remoteUrls) {
        StringBuilder imgs = new StringBuilder();
        // Joins the URLs with ';' and no trailing separator, so three URLs give "u1;u2;u3" and an
        // empty list gives an empty string.
        for (int i = 0; i < remoteUrls.size(); i++) {
            String url = remoteUrls.get(i);
            imgs.append(url);
            if (i != remoteUrls.size() - 1) {
                imgs.append(";");
            }
        }

        // 发布
        publishRequest = new RequestTerminator<PublishResult>() {
            @Override
            public void onRequestComplete() {
                // Called when the request finishes, whatever the outcome, so the loading dialog
                // shown after enqueueing is always taken down.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(PublishResult result) {
                // A failed result leaves the user on the form with the server's message. A
                // successful one may open a returned target, posts an EmptyEvent to other
                // subscribers, then finishes this page.
                if (result.success) {
                    ToastUtil.showShortToast("发布成功");

                    // 处理返回的跳转
                    if (result.data != null && !TextUtils.isEmpty(result.data.target)) {
                        AdRouter.openTarget(result.data.target, ProductPublishActivity.this);
                    }

                    EventBus.getDefault().post(new EmptyEvent());
                    ActivityNavigator.finishWithHoldAnimation(ProductPublishActivity.this);
                } else {
                    ToastUtil.showShortToast(result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        };
        // The price is sent through parsePrice rather than as the stored string. Stock, title and
        // description are sent as held in the model.
        publishRequest.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.product.create")
                .withEntityParam("shop_code", BxAccount.getShopCode())
                .withEntityParam("title", publishModel.title)
                .withEntityParam("desc", publishModel.content)
                .withEntityParam("imgs", imgs.toString())
                .withEntityParam("price", publishModel.parsePrice())
                .withEntityParam("stock", publishModel.stock);
        // product_id is added only for an edit; a new product goes to the same API method without
        // it.
        if (!TextUtils.isEmpty(productId)) {
            publishRequest.withEntityParam("product_id", productId);
        }
        addRequestToQueue(publishRequest);
        showLoadingDialog("发布中...");
    }

    /**
     * 加载修改时候的商品信息
     */
    public void loadEditInfo() {
        // Reads the id from the intent extras with an empty default, so this assignment always
        // replaces any productId restored in onCreate.
        productId = HBRouter.getString(getIntent().getExtras(), "product_id", "");
        if (!TextUtils.isEmpty(productId)) {
            RequestTerminator<EditResult> request = new RequestTerminator<EditResult>() {
                @Override
                public void onRequestComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(EditResult editResultData) {
                    // An unsuccessful response only shows its message; a null data payload changes
                    // nothing.
                    if (!editResultData.success) {
                        ToastUtil.showShortToast(editResultData.message);
                    } else {
                        if (editResultData.mData != null) {
                            EditResult.EditResultData mData = editResultData.mData;
                            //标题，内容
                            publishModel.title = mData.mTitle;
                            publishModel.content = mData.mContent;
                            //价格需要除以100
                            try {
                                // The fetched price is divided by 100 before it is stored, so
                                // "1999" becomes 19.99 and is kept as the string "19.99". If
                                // parsing throws, the previous price stays.
                                float price = DisplayUtils.parseInt(mData.mPrice) / 100.0F;
                                publishModel.price = String.valueOf(price);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //库存
                            publishModel.stock = mData.mStock;
                            //图片
                            try {
                                // A null image list keeps the current images; otherwise the
                                // fetched list replaces them in place so the adapter keeps seeing
                                // the same list object.
                                if (mData.mImgs != null) {
                                    publishModel.imageUrls.clear();
                                    publishModel.imageUrls.addAll(mData.mImgs);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //刷新界面
                            refreshViews();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }
            };
            request.withApiMethod("xshop.product.apply.info.get")
                    .withUrlParam("shop_code", BxAccount.getShopCode())
                    .withUrlParam("product_id", productId);

            addRequestToQueue(request);
            showLoadingDialog();
        }
    }

    /**
     * 判断是否已经空
     */
    private boolean isFormEmpty() {
        // Title and content are read from the views because the model copies can be stale; the
        // form counts as empty only when all five fields are empty.
        return TextUtils.isEmpty(mEtTitle.getText().toString()) &&
                TextUtils.isEmpty(mEtContent.getText().toString()) &&
                publishModel.imageUrls.isEmpty() && TextUtils.isEmpty(publishModel.price) &&
                TextUtils.isEmpty(publishModel.stock);
    }

    @Override
    public void onBackPressed() {
        // Any entered data routes Back to the exit confirmation dialog instead of closing the
        // page.
        if (!isFormEmpty()) {
            exitConfirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so backing out of the picker leaves the image
        // list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 多图选择的返回结果
        if (requestCode == 1005) {
            // The picker's array replaces the whole image list rather than being appended. The tip
            // popup is anchored below the grid the first time images arrive.
            ArrayList<String> imgs = data.getStringArrayListExtra("pick_extra_out_array");
            publishModel.imageUrls.clear();
            publishModel.imageUrls.addAll(imgs);
            imgAdapter.notifyDataSetChanged();
            if (!tipShown) {
                imgTipPopup.showAsDropDown(mRvImgs);
                tipShown = true;
            }
        }
    }

    public void shake(View view) {
        // A single animation is created lazily and reused: a 10-pixel horizontal shift over 800
        // ms, which CycleInterpolator(5) repeats as five back-and-forth cycles.
        if (shakeAnimation == null) {
            shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
            shakeAnimation.setDuration(800);
            shakeAnimation.setInterpolator(new CycleInterpolator(5));
        }
        // Any exception from starting the animation is printed and swallowed, so a shake never
        // interrupts the caller.
        try {
            view.startAnimation(shakeAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // EventBus delivers IntPair here on the main thread: second is a grid position and first
    // selects the action. Positions outside the list and other action codes are ignored. For [a,
    // b, c], action 0 at position 2 gives [c, a, b]. Action 1 at position 0 cancels a's upload and
    // leaves [b, c].
    public void onEventMainThread(IntPair intPair) {
        int pos = intPair.second;
        if (pos >= 0 && pos < publishModel.imageUrls.size()) {
            if (intPair.first == 0) {
                // 置顶
                String url = publishModel.imageUrls.get(pos);
                publishModel.imageUrls.remove(pos);
                publishModel.imageUrls.add(0, url);
                imgAdapter.notifyDataSetChanged();
            } else if (intPair.first == 1) {
                // 删除
                String url = publishModel.imageUrls.get(pos);
                imageUploader.cancelUpload(url);
                publishModel.imageUrls.remove(pos);
                imgAdapter.notifyDataSetChanged();
            }
        }
    }
}
