/*
 * Owns the product-detail bottom bar and routes SKU panel selections to it. The bar's layout sits
 * in a ViewStub that is inflated on the first updateStatus call, which also creates the
 * ButtonFootBar; later calls reuse that bar. Each status update rebuilds the buttons and then
 * replays a blank selection so the share price label is refreshed.
 */
package com.valsaro.xdian.pdtdetail.footbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.SkuPanel;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.xdian.pdtdetail.model.SKU;

import java.util.List;

public class FootBarHolder {

    /**
     * Stub for the bar layout; once inflated it has no parent, which marks the bar as created.
     */
    private ViewStub viewStub;

    private PdtDetailActivity activity;
    private DetailViewModel model;
    private ViewGroup container;
    private FootBarListener listener;
    /**
     * Null until the first updateStatus call.
     */
    private BaseFootBar currentBar;

    public FootBarHolder(PdtDetailActivity activity, DetailViewModel model,
                         ViewGroup parent, FootBarListener listener) {
        this.activity = activity;
        this.model = model;
        this.container = parent;
        this.listener = listener;
        viewStub = (ViewStub) parent.findViewById(R.id.pdt_detail_bottom_bar_b_viewStub);
    }

    public SkuPanel.SelectionListener getListener() {
        return barListener;
    }

    /**
     * 监听规格面板选择
     */
    private final SkuPanel.SelectionListener barListener = new SkuPanel.SelectionListener() {
        @Override
        public void onSelectionChanged(CharSequence selection, int quantity, SKU.SKUStock sku) {
            ItemDetail itemDetail = model.itemDetail.getValue();
            // A selection is forwarded only when the item detail exists, diffFromNow of the begin
            // time is at least zero, diffFromNow of the end time is at most zero, and the SKU
            // stock is non-zero; otherwise the bar keeps its earlier state.
            if (itemDetail != null && TimeUtils.diffFromNow(itemDetail.mBeginTime) >= 0
                    && TimeUtils.diffFromNow(itemDetail.mEndTime) <= 0 && itemDetail.mSKU.getStock() != 0) {
                if (currentBar != null) {
                    currentBar.onButtonClick(selection, quantity, sku);
                }
            }
        }
    };

    public void updateStatus(String statusKey) {
        // getParent is non-null only before inflation, so the layout and the bar are each created
        // once.
        if (viewStub.getParent() != null) {
            viewStub.setLayoutResource(R.layout.pdtdetail_bottom_bar_v2);
            viewStub.inflate();
            currentBar = new ButtonFootBar(activity, model, container, listener);
        }
        currentBar.onStatusChanged(statusKey);
        // Replays a blank selection, with View.GONE's int value passed as the quantity, so the new
        // buttons' share label is updated right away.
        barListener.onSelectionChanged("", View.GONE, null);
    }

    public List<PdtDetailFootBarArea.FootBarBtnInfo> getButtons() {
        return currentBar == null ? null : currentBar.getButtons();
    }
}
