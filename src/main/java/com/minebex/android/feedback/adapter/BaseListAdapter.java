/*
 * Shows a list of items as one-line text rows and reports taps by position. A subclass supplies
 * only getText. onCreateViewHolder builds each row in code as a padded TextView, and
 * onBindViewHolder fills it with getText(getItem(position)). Each bound row gets a click handler
 * that passes the row's current adapter position to the listener set through
 * setOnItemSelectedListener.
 */
package com.minebex.android.feedback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A one-line list of choices; a tap reports the row's position to the listener.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.Holder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    protected final Context context;
    protected final List<T> items;
    private OnItemSelectedListener listener;

    protected BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** The text shown for an item. */
    protected abstract String getText(T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives; getItem
        // still needs a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // 14 dp converted to pixels for this screen, e.g. 21 px at density 1.5, used on all four
        // sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(getText(getItem(position)));
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The position is read at tap time rather than captured at binding, so a row that
                // moved since binding reports where it is now. NO_POSITION, reported while the row
                // is not placed in the adapter, is ignored. A listener set after binding still
                // gets taps, since the field is read here.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView itemView) {
            super(itemView);
        }
    }
}
