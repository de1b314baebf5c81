/*
 * Renders a row with the same layout and fields as the entry row, but a tap opens a ServiceDialog
 * for the model's service instead of routing to a target. createServiceHolder stores the parent
 * context and builds a new dialog in a single field, so every row bound afterwards shares the most
 * recently created dialog. createServiceHolder has to run before bindService, because both the
 * icon loader and the click handler read those fields.
 */
package com.valsaro.xdian.member.home.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.home.dialog.ServiceDialog;
import com.valsaro.xdian.member.home.model.MineSection;

public class ServiceDelegate extends BaseItemDelegate {
    private Context context;
    private ServiceDialog serviceDialog;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createServiceHolder(inflater, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object data, BaseRecyclerAdapter adAdapter) {
        bindService((ServiceHolder) holder, (MineSection.ServiceTypeModel) data, adAdapter);
    }

    public ServiceHolder createServiceHolder(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        // A new dialog per holder creation replaces the field's previous dialog; clicks read the
        // field when they fire, not when they are bound.
        serviceDialog = new ServiceDialog(context);
        // Reuses the entry layout, so ServiceHolder looks up the same three view ids as
        // EntryHolder.
        View view = inflater.inflate(R.layout.member_recycler_item_mine_entry, parent, false);
        ServiceHolder holder = new ServiceHolder(view);
        return holder;
    }

    public void bindService(ServiceHolder holder, final MineSection.ServiceTypeModel model, BaseRecyclerAdapter adAdapter) {
        bindText(holder.leftTitle, model.left_title);
        bindText(holder.rightTitle, model.right_title);
        bindIcon(context, holder.leftIcon, model.left_icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is final and captured per bind, so each row's click shows the service of
                // the item it currently displays.
                serviceDialog.showServiceItem(model.service);
            }
        });
    }

    public static class ServiceHolder extends RecyclerView.ViewHolder {
        ImageView leftIcon;
        TextView leftTitle;
        TextView rightTitle;

        public ServiceHolder(View itemView) {
            super(itemView);

            leftIcon = (ImageView) itemView.findViewById(R.id.left_icon);
            leftTitle = (TextView) itemView.findViewById(R.id.left_title);
            rightTitle = (TextView) itemView.findViewById(R.id.right_title);
        }
    }
}
