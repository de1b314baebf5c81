/*
 * Defines one row type of a RecyclerView list: a subclass builds its holder in createViewHolder,
 * then fills it from a data item in bindViewHolder. The shared helpers hide a view whenever its
 * text or image URL is null or empty, so missing fields leave no blank gap.
 */
package com.valsaro.xdian.member.home.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;

public abstract class BaseItemDelegate<T, VH extends RecyclerView.ViewHolder> {

    public BaseItemDelegate() {
    }

    /**
     * GONE rather than INVISIBLE takes the view out of layout, and an empty string is treated the
     * same as null.
     */
    protected void bindText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    protected void bindIcon(Context context, ImageView imageView, String icon) {
        if (!TextUtils.isEmpty(icon)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(icon).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only when both strings are non-empty; for example label "Renew" with an empty target
     * gives GONE, so no tappable text appears without a destination.
     */
    protected void setVisibleIfAllPresent(View view, String label, String target) {
        view.setVisibility(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(target) ? View.VISIBLE : View.GONE);
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(VH holder, T data, BaseRecyclerAdapter adAdapter);

}
