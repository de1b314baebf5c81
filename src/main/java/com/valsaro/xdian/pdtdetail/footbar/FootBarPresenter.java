/*
 * Observer that refreshes the bottom bar whenever the observed object notifies. On each update it
 * reads the item detail and SKU from the DetailViewModel. When both exist and the SKU carries a
 * status key, it asks the FootBarHolder to rebuild the bar for that key. The activity itself is
 * passed as the FootBarListener that receives button clicks.
 */
package com.valsaro.xdian.pdtdetail.footbar;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.SkuPanel;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.presenter.PdtDetailPresenter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FootBarPresenter implements Observer {

    private FootBarHolder holder;
    private DetailViewModel model;
    private PdtDetailPresenter listener;
    private PdtDetailActivity activity;
    private boolean firstUpdate = true;

    public FootBarPresenter(ViewGroup container, DetailViewModel model, PdtDetailActivity activity,
                            PdtDetailPresenter listener) {
        this.model = model;
        this.listener = listener;
        // Without an activity no holder is created, and getButtons then returns null.
        if (activity != null) {
            holder = new FootBarHolder(activity, model, container, activity);
        }
        this.activity = activity;
    }

    public SkuPanel.SelectionListener getListener() {
        return holder.getListener();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The observable and data arguments are ignored; state is read fresh from the model on
        // each update.
        ItemDetail itemDetail = model.itemDetail.getValue();
        SKU currentSku = model.sku.getValue();
        if (itemDetail != null && currentSku != null) {
            // An empty status key leaves the bar as it is.
            if (!TextUtils.isEmpty(currentSku.mStatusKey)) {
                holder.updateStatus(currentSku.mStatusKey);
            }
        }
    }

    public List<PdtDetailFootBarArea.FootBarBtnInfo> getButtons() {
        return holder == null ? null : holder.getButtons();
    }
}
