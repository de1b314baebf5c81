/*
 * Holds the SKU selection state for one item and hands all view work to a SkuPanelView, which the
 * constructor builds and runs, and which runs again on every update. Each run of that view
 * reinstalls the callbacks in the public fields skuSupplier, cartOptionsChain, refreshTask,
 * stockChecker and stateObserver, so they are usable only after construction. Selection, stock,
 * thumbnail, summary and cart events leave through the listener fields. Selection changes fan out
 * to every registered SelectionListener in registration order. update() refreshes item before the
 * view re-runs.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.widgets.Availability;
import com.valsaro.xdian.pdtdetail.widgets.PriceFormatter;
import com.valsaro.xdian.pdtdetail.widgets.VarargsInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public class SkuPanel implements Observer {


    /**
     * Options for one add-to-cart attempt. The constructor sets quantity to 1 and leaves type at
     * 0. The failure dialog in the view may later set addToCart to false before it retries.
     */
    public static class CartOptions {
        public boolean addToCart;
        public boolean payNow;
        public boolean presell;
        public int quantity;
        public int type;
        public boolean virtualPurchase = false;

        public CartOptions(boolean addToCart, boolean payNow, boolean presell) {
            this.addToCart = addToCart;
            this.payNow = payNow;
            this.presell = presell;
            this.quantity = 1;
            this.virtualPurchase = false;
        }
    }

    interface ViewCallback {
        void visit(View kindView, ArrayList<View> valueViews);
    }

    public interface StockListener {
        void onStockChanged(SKU.SKUStock sku, boolean allOutOfStock);
    }

    public interface ThumbnailListener {
        void onThumbnailSelected(String url, int pos);
    }


    public interface SelectionListener {
        void onSelectionChanged(CharSequence price, int quantity, SKU.SKUStock sku);
    }

    /**
     * No-op base class, so listeners override only what they need. clearSelection reports the
     * cleared state as a null price, quantity -1 and a null SKU.
     */
    public static class SelectionAdapter implements SelectionListener {
        @Override
        public void onSelectionChanged(CharSequence price, int quantity, SKU.SKUStock sku) {
        }

        protected void clearSelection() {
            this.onSelectionChanged(null, -1, null);
        }

    }

    public interface CartListener {
        void onCartAdded(long skuId, int quantity);

        void onCartFailed(String errorMsg);
    }

    public interface SummaryListener {
        void onSummaryChanged(String summary, long vid);
    }

    /**
     * 当前宝贝
     */
    ItemDetail item;
    public List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
    public StockListener stockListener;
    public CartListener cartListener;
    public ThumbnailListener thumbnailListener;
    public SummaryListener summaryListener;
    /**
     * SKU面板的控制器类
     */
    private Runnable panel;
    /**
     * 第一类SKU Id
     */
    long firstKindId;
    /**
     * 第二类SKU Id
     */
    long secondKindId;
    /**
     * 选中第一类SKU时是否弹出对应的缩略图
     */
    boolean syncThumbnails;

    /**
     * Options of the latest add-to-cart attempt. checkAndAdd in the view stores them here so the
     * block dialog, the failure dialog and the network callback can reuse them.
     */
    CartOptions cartOptions;
    public Callable<SKU.SKUStock> skuSupplier;
    public VarargsInvoker cartOptionsChain;
    public Runnable refreshTask;
    public Availability stockChecker;
    public Observer stateObserver;
    final Activity activity;


    public SkuPanel(LinearLayout llContainer, Activity activity, ScrollView svContainer,
                    long firstKindId,
                    boolean syncThumbnails) {
        this.activity = activity;
        this.firstKindId = firstKindId;
        this.syncThumbnails = syncThumbnails;
        // The field item is still null here, so this first run only installs the callbacks and
        // builds no buttons.
        panel = new SkuPanelView(this, activity, llContainer, svContainer);
        //调用Runnable的run方法
        panel.run();

    }

    public void addSelectionListener(SelectionListener selectionListener) {
        selectionListeners.add(selectionListener);
    }

    public void notifySelectionListeners(CharSequence price, int quantity, SKU.SKUStock sku) {
        for (SelectionListener selectionListener : selectionListeners) {
            selectionListener.onSelectionChanged(price, quantity, sku);
        }
    }


    /**
     * 商品详情刷新通知
     */
    @Override
    public void update(Observable o, Object arg) {
        // Inside PdtDetailActivity the detail comes from its model and the notification argument
        // is ignored; elsewhere the argument must be an ItemDetail.
        if (activity instanceof PdtDetailActivity) {
            item = ((PdtDetailActivity) activity).detailModel.itemDetail.getValue();
        } else {
            item = (ItemDetail) arg;
        }
        panel.run();
    }


    /**
     * Returns the view's current SKU through the supplier it installed. The result is null while
     * not every kind is chosen, and also null when the call throws.
     */
    public SKU.SKUStock fetchSku() {
        try {
            return skuSupplier.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 刷新sku摘要信息
     */
    public void refreshSkuSummary(ItemDetail item, SKU.SKUStock sku) {
        // With no SKU given, this falls back to the stock of firstKindId, using the stored item
        // when the argument is null. The price is formatted with 16.0F and listeners receive
        // quantity 0.
        if (sku == null) {
            //获取第一类SKU对应的库存
            item = item != null ? item : this.item;
            sku = item.mSKU.getSingleStock(firstKindId);
        }
        notifySelectionListeners(PriceFormatter.formatPrice(sku.price, 16.0F), 0, sku);
    }

    /**
     * 品类组，包括品类视图、值按钮和当前选中的值
     */
    static class KindGroup {
        private String kindName;
        List<View> valueViews;
        View kindView;
        /**
         * Value chosen in this kind, or null. selectKindView toggles it, and checkAndAdd scrolls
         * to the first group where it is still null.
         */
        SKU.SKUValue selected = null;

        public KindGroup(String name, View kindView, List<View> values) {
            this.kindName = name;
            this.kindView = kindView;
            this.valueViews = values;
        }
    }
}
