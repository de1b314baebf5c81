/*
 * Installs a per-item binder on any BaseRecyclerAdapter given to this list. Each bound item view
 * then gets the shared accessibility delegate and a click binding to its data item, and only after
 * that is the adapter handed to RecyclerView.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;

public class ADRecyclerView extends RecyclerView {

    public ADRecyclerView(Context context) {
        super(context);
    }

    public ADRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setBasicItemBinder(new com.valsaro.minebex.recyclerview.BasicItemBinder() {
                @Override
                public void onBindBasicItemView(ViewHolder holder, int position) {
                    try {
                        // The delegate is set on every bind, since recycled holders are reused for
                        // other positions.
                        holder.itemView.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                        // The item is looked up by the bound position. Any failure here or in
                        // binding is caught and only printed, so one bad item does not stop the
                        // rest from binding.
                        Object itemData = ((BaseRecyclerAdapter) adapter).getItem(position);
                        ViewBindHelper.bindItemClick(holder.itemView, itemData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBindBasicItemView(View holder, int position) {
                    //do nothing
                }
            });
        }
        // Adapters of other types pass through unchanged.
        super.setAdapter(adapter);
    }
}
