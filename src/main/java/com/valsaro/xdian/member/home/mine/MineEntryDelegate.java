/*
 * Renders a single tappable entry row. bindEntry fills the left title, right title and left icon
 * from an EntryTypeModel, hiding each one that is empty, and sends a tap to AdRouter.openTarget
 * with the model's target. createEntryHolder must run before bindEntry, because it stores the
 * parent context that the icon loader and the click handler read.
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
import com.valsaro.xdian.member.home.model.MineSection;
import com.valsaro.xdian.xsdk.util.AdRouter;

public class MineEntryDelegate extends BaseItemDelegate {
    /**
     * Replaced on each createEntryHolder call; every later bind and click uses the context of the
     * most recent parent.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createEntryHolder(inflater, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object data, BaseRecyclerAdapter adAdapter) {
        // The casts require the adapter to route only EntryHolder and EntryTypeModel to this
        // delegate.
        bindEntry((EntryHolder) holder, (MineSection.EntryTypeModel) data, adAdapter);
    }

    public EntryHolder createEntryHolder(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        View view = inflater.inflate(R.layout.member_recycler_item_mine_entry, parent, false);
        EntryHolder holder = new EntryHolder(view);
        return holder;
    }

    public void bindEntry(EntryHolder holder, final MineSection.EntryTypeModel model, BaseRecyclerAdapter adAdapter) {
        bindText(holder.leftTitle, model.left_title);
        bindText(holder.rightTitle, model.right_title);
        bindIcon(context, holder.leftIcon, model.left_icon);
        // The listener is replaced on every bind, so a recycled row opens the target of the model
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(model.target, context);
            }
        });
    }

    public static class EntryHolder extends RecyclerView.ViewHolder {
        ImageView leftIcon;
        TextView leftTitle;
        TextView rightTitle;

        public EntryHolder(View itemView) {
            super(itemView);

            leftIcon = (ImageView) itemView.findViewById(R.id.left_icon);
            leftTitle = (TextView) itemView.findViewById(R.id.left_title);
            rightTitle = (TextView) itemView.findViewById(R.id.right_title);
        }
    }
}
