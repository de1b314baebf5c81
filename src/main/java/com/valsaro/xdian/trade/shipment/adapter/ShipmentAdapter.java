/*
 * Shows a shipment screen as one mixed list of product rows, a carrier row, tracking-state rows
 * and a bundle line row. getItemViewType turns each model's class into a number,
 * onCreateViewHolder turns that number into a holder, and onBindViewHolder picks the bind call by
 * holder class and casts the model to match. setItems replaces the list and records which state
 * row is current, and every state row is handed that index when it is bound. setItems does not
 * notify the RecyclerView itself, so a change notification has to follow it.
 */
package com.valsaro.xdian.trade.shipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.trade.shipment.adapter.holder.BundleLineHolder;
import com.valsaro.xdian.trade.shipment.adapter.holder.CompanyShipmentHolder;
import com.valsaro.xdian.trade.shipment.adapter.holder.ShipmentStateHolder;
import com.valsaro.xdian.trade.shipment.model.BundleLineModel;
import com.valsaro.xdian.trade.shipment.model.CompanyPhoneModel;
import com.valsaro.xdian.trade.shipment.model.ShipmentStateModel;
import com.valsaro.xdian.trade.tradecommon.CommonProductAdapter;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;

import java.util.ArrayList;
import java.util.List;

public class ShipmentAdapter extends RecyclerView.Adapter {
    private List<MineBexBaseModel> items = new ArrayList<>();
    private Context context;
    /**
     * Position in items of the current tracking state; each state row compares it with its own
     * position.
     */
    private int currentIndex = 0;

    public ShipmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given models into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter; an empty list leaves a count of 0.
     */
    public void setItems(List<MineBexBaseModel> models, int index) {
        items.clear();
        items.addAll(models);
        currentIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1, 2 or 3 gets a bundle line holder, including 0 and the
        // default that super returns for an unrecognised model.
        return viewType == 1 ? CommonProductAdapter.ProductHolder.create(context, parent)
                : viewType == 2 ? CompanyShipmentHolder.create(context, parent)
                : viewType == 3 ? ShipmentStateHolder.create(context, parent)
                : BundleLineHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MineBexBaseModel model = items.get(position);
        // The casts hold because the holder was chosen from the same model's class; for example a
        // CommonProductItemModel gives type 1, so it gets a ProductHolder and is cast back to
        // CommonProductItemModel.
        if (holder instanceof CommonProductAdapter.ProductHolder) {
            ((CommonProductAdapter.ProductHolder) holder).bind((CommonProductItemModel) model);
        } else if (holder instanceof CompanyShipmentHolder) {
            ((CompanyShipmentHolder) holder).bind((CompanyPhoneModel) model);
        } else if (holder instanceof ShipmentStateHolder) {
            ((ShipmentStateHolder) holder).bind((ShipmentStateModel) model, currentIndex, position, items.size());
        } else if (holder instanceof BundleLineHolder) {
            ((BundleLineHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the checks decides the type when a model is an instance of more than one of
        // these classes.
        return items.get(position) instanceof CompanyPhoneModel ? 2
                : items.get(position) instanceof ShipmentStateModel ? 3
                : items.get(position) instanceof CommonProductItemModel ? 1
                : items.get(position) instanceof BundleLineModel ? 0 : super.getItemViewType(position);
    }
}
