/*
 * Feeds the store switch list, showing each shop as a row with its logo, its name and a check mark
 * on the shop that BxAccount holds as current. A non-empty list also gets one footer row after the
 * shops. setItems replaces the contents, getItemCount and getItemViewType together place the
 * footer, and a row tap goes to the listener given at construction.
 */
package com.valsaro.xdian.store.switchstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SwitchAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own list; setItems refills it in place instead of keeping the caller's list.
     */
    private List<BxShopInfo> items;
    private OnItemClickListener listener;

    interface OnItemClickListener {
        void onItemClick(BxShopInfo shop, int pos);
    }

    public SwitchAdapter(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears and refills the list, then redraws every row; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setItems(List<BxShopInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds the footer and type 0 builds a shop row, matching the values
        // getItemViewType returns.
        return viewType == 1 ? FooterHolder.create(context, parent)
                : viewType == 0 ? InnerHolderItem.create(context, parent) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only shop rows need data; position can index items directly because the footer comes
        // after every shop.
        if (holder instanceof InnerHolderItem) {
            ((InnerHolderItem) holder).bind(items.get(position), position, listener);
        } else if (holder instanceof FooterHolder) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row just past the last shop is the footer: with three shops, position 3 equals size
        // and gets type 1, while positions 0 to 2 get type 0.
        return position == items.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // a non-empty list gets one extra row for the footer
        return size > 0 ? size + 1 : size;
    }

    static class InnerHolderItem extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        RoundedImageView mIvHead;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;
        Context context;

        static InnerHolderItem create(Context context, ViewGroup parent) {
            return new InnerHolderItem(context, LayoutInflater.from(context)
                    .inflate(R.layout.store_recycle_item_switchitem, parent, false));
        }

        public InnerHolderItem(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        /**
         * Loads the logo without animation and sets the name. The check mark shows only when this
         * shop's code equals the current shop's code, and TextUtils.equals treats two nulls as
         * equal.
         */
        void bind(final BxShopInfo info, final int position, final OnItemClickListener listener) {
            ImageLoader.with(context).dontAnimate().load(info.logo).into(mIvHead);
            mTvName.setText(info.name);
            if (TextUtils.equals(BxAccount.getCurrentShop().shop_code,info.shop_code)) {
                mIvSelect.setVisibility(View.VISIBLE);
            } else {
                mIvSelect.setVisibility(View.GONE);
            }
            // A new click listener is set on every bind, so a recycled row reports the shop and
            // position from its latest bind; taps are ignored when no listener was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info, position);
                    }
                }
            });
        }
    }

    /**
     * Footer row with a fixed layout and no data to bind.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {

        static FooterHolder create(Context context, ViewGroup parent) {
            return new FooterHolder(LayoutInflater.from(context)
                    .inflate(R.layout.store_recycle_item_completed_foot, parent, false));
        }

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
