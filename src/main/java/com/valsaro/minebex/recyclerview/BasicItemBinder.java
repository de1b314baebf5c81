/*
 * Callback for binding content shared by items, given either a ViewHolder or a View, plus a body
 * position.
 */
package com.valsaro.minebex.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface BasicItemBinder {
    void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position);

    void onBindBasicItemView(View view, int position);
}
