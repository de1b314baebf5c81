/*
 * Lists after-sale service types, showing each one's name, description and icon loaded from a URL,
 * and reports a tapped type through OnServiceTypeSelectedListener. The adapter is built without
 * items, and setItems supplies the list and triggers a redraw. getView reuses a ServiceTypeHolder
 * stored as the view's tag and sets a fresh click listener on each bind.
 */
package com.valsaro.xdian.trade.aftersale.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.model.ServiceTypeData;

import java.util.List;

public class ServiceTypeAdapter extends BaseListAdapter<ServiceTypeData> {

    private OnServiceTypeSelectedListener listener;

    public ServiceTypeAdapter(Activity activity, OnServiceTypeSelectedListener listener) {
        // No list is passed to the base class, so setItems supplies the list that getCount reads.
        super(activity);
        this.listener = listener;
    }

    @Override
    public void setItems(List<ServiceTypeData> orderRefundsList) {
        // This replaces the list reference itself and then redraws.
        this.items = orderRefundsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ServiceTypeData getServiceType(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ServiceTypeData getItem(int position) {
        // This returns the typed ServiceTypeData rather than a plain Object.
        return getServiceType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ServiceTypeData type = getServiceType(position);
        if (convertView == null) {
            // Passing the parent with attach set to false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.aftersale_item_service_type_view, parent, false);
            convertView.setTag(new ServiceTypeHolder(convertView));
        }
        ServiceTypeHolder holder = (ServiceTypeHolder) convertView.getTag();
        holder.titleView.setText(type.name);
        holder.descView.setText(type.desc);
        ImageLoader.with(activity).load(type.icon).into(holder.iconView);
        // The listener is rebuilt on each bind so a recycled row reports the type it currently
        // shows. It passes type.id, not the position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceTypeSelected(type.id);
                }
            }
        });
        return convertView;
    }

    private static class ServiceTypeHolder {
        public RelativeLayout container;
        public TextView titleView;
        public TextView descView;
        public ImageView iconView;

        public ServiceTypeHolder(View root) {
            container = (RelativeLayout) root.findViewById(R.id.service_type_item_container);
            titleView = (TextView) root.findViewById(R.id.service_type_item_title);
            descView = (TextView) root.findViewById(R.id.service_type_item_title_desc);
            iconView = (ImageView) root.findViewById(R.id.service_type_item_icon);
        }
    }

    public interface OnServiceTypeSelectedListener {
        void onServiceTypeSelected(int type);
    }
}
