/*
 * Drives the SKU entry row on the product page and the SKU dialog it opens. createView() inflates
 * the row, builds the listeners and registers for item changes. After that, each item change or
 * new summary from the dialog reruns updateRunnable, which sets the prompt text, colour and click
 * action from the item's end time and stock. A second observer, on the model's update signal,
 * keeps the dialog in step with the item. createView() must run before update(), since the
 * runnable it calls is null until then.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.views.SkuDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SkuSelector implements Observer {

    private View selectorView;

    private Activity activity;
    private DetailViewModel detailModel;
    private ItemDetail currentItem;
    private SkuDialog skuDialog;

    /**
     * Registered on updateSignal rather than itemDetail, and also handed out through
     * getObserver().
     */
    private Observer skuObserver;
    /**
     * Passed to each dialog that ensureDialog creates.
     */
    private List<SkuPanel.SelectionListener> listeners = new ArrayList<>();
    private TextView promptView;

    /**
     * Summary from the dialog; while it is empty, the prompt lists the kind labels instead.
     */
    private String selectedSkuText;
    private SkuPanel.SummaryListener skuListener;
    private Runnable updateRunnable;

    public SkuSelector(Activity activity, DetailViewModel dm, SkuPanel.SelectionListener listener) {
        this.activity = activity;
        detailModel = dm;
        addListener(listener);
    }

    public View createView(ViewGroup root) {
        selectorView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_sku_selector, root, false);
        promptView = (TextView)DisplayUtils.findView(selectorView, R.id.sku_promt_tv);
        initListeners();
        detailModel.addObserver(detailModel.itemDetail, this);
        return selectorView;
    }

    private void initListeners() {
        skuListener = new SkuPanel.SummaryListener() {
            @Override
            public void onSummaryChanged(String summary, long vid) {
                selectedSkuText = summary;
                update(null, null);
            }
        };

        updateRunnable = new Runnable() {
            @Override
            public void run() {
                currentItem = detailModel.itemDetail.getValue();
                if (currentItem == null) {
                    // A cleared item closes any showing dialog and leaves the row hidden with no
                    // click action.
                    if ((skuDialog != null) && skuDialog.isShowing()) {
                        skuDialog.dismiss();
                    }
                    selectorView.setVisibility(View.GONE);
                    selectorView.setOnClickListener(null);
                } else {
                    selectorView.setVisibility(View.VISIBLE);
                    // Reset on each pass, because the branches below may turn the text grey.
                    promptView.setTextColor(0xFF333333);
                    if (TextUtils.isEmpty(selectedSkuText)) {
                        String kind = "";
                        List<SKU.SKUKind> kinds = currentItem.mSKU.getKinds();
                        // Each label is followed by a space: kinds "颜色" and "尺码" give "请选择 颜色 尺码
                        // ".
                        for (int i = 0; i < kinds.size(); i++) {
                            kind += kinds.get(i).label + " ";
                        }
                        promptView.setText("请选择 " + kind);
                    } else {
                        promptView.setText(selectedSkuText);
                    }

                    final ItemDetail item = currentItem;
                    long currentTimeMillis = TimeUtils.elapsedSince(0L);
                    long beginTimeMillis = TimeUtils.elapsedSince(item.mBeginTime);
                    // End time is checked before stock, so an ended item that also has zero stock
                    // shows the 已抢光 toast.
                    if (TimeUtils.elapsedSince(item.mEndTime) > 0L) {
                        promptView.setTextColor(0xFFCECECE);
                        selectorView.setOnClickListener(new SkuEntryClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                ToastUtil.showShortToast("已抢光");
                            }
                        });
                    } else {
                        if (item.mSKU.getStock() == 0) {
                            promptView.setTextColor(0xFFCECECE);
                            selectorView.setOnClickListener(new SkuEntryClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    ToastUtil.showShortToast("被抢光啦，下次早点来哦~");
                                }
                            });
                        } else {
                            // Only an item still in time and with stock refreshes the model and
                            // opens the dialog.
                            selectorView.setOnClickListener(new SkuEntryClickListener() {
                                @Override
                                public void onClick(View v) {
                                    super.onClick(v);
                                    detailModel.refresh();
                                    trackSkuClick(false, 0, "PdtDetailActivitySKUClick");
                                }
                            });
                        }
                    }
                    ViewBindHelper.setViewTag(selectorView, "sku区域选择");
                }
            }
        };

        skuObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                ensureDialog();

                // new Handler() uses the calling thread's looper, so this runs after the callback
                // returns; it reads currentItem then and skips items without a positive mVid.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentItem != null && currentItem.mVid > 0) {
                            skuDialog.updateDetail(currentItem);
                        }
                    }
                });

                // When every kind has exactly one SKU, the dialog's selection is cleared.
                if (detailModel.itemDetail.getValue() != null
                        && detailModel.itemDetail.getValue().mSKU.allKindsHasOneSKU()) {
                    skuDialog.clearSelection();
                }
            }
        };
        detailModel.addObserver(detailModel.updateSignal, skuObserver);
    }

    /**
     * Does nothing until an item is loaded. Otherwise it makes sure a dialog exists for the item
     * and shows it in the given mode.
     */
    public void trackSkuClick(boolean isCollect, int type, String title) {
        if (currentItem != null) {
            ensureDialog();
            skuDialog.showWithMode(isCollect, type, title);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        updateRunnable.run();
    }

    private void ensureDialog() {
        // A dialog is reused while it holds the same ItemDetail instance or while it is showing.
        // Otherwise a new item object, even with equal content, creates a new dialog with all
        // stored listeners.
        if (skuDialog == null || (skuDialog.itemDetail != currentItem && !skuDialog.isShowing())) {
            skuDialog = new SkuDialog(activity, detailModel.sid, skuListener, currentItem);
            skuDialog.addOptions(listeners);
        }
    }

    /**
     * The base click logs the entry event only when the host is PdtDetailActivity. Each subclass
     * calls super first, so the event is logged before its own action.
     */
    public class SkuEntryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (activity instanceof PdtDetailActivity)
                ((PdtDetailActivity) activity).trackEvent("商品详情页_sku选择_点击", "title", "sku选择入口");
        }
    }

    public void addListener(SkuPanel.SelectionListener listener) {
        listeners.add(listener);
    }

    public Observer getObserver() {
        return skuObserver;
    }
}
