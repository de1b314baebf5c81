/*
 * Shows a grid of icon shortcuts in one home-list row. The outer holder owns a nested RecyclerView
 * with a five-column grid and an IconAdapter, and each bind replaces the adapter's items with the
 * model's mIcons. The adapter creates one Holder per cell; it shows the name, loads the icon image
 * and opens the item's target on tap. The nested adapter is created once per outer holder and
 * reused across binds.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.model.IconModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

import java.util.ArrayList;
import java.util.List;

public class IconHolder extends BaseProductHolder<IconModel> {

    public static IconHolder create(Context context, ViewGroup parent) {
        return new IconHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_icon, parent, false));
    }

    @BindView(R.id.rv_icon)
    RecyclerView mRecyclerView;

    IconAdapter adapter;

    public IconHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
        // Five cells per grid row; for example, 7 icons fill two rows of 5 and 2.
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new IconAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(IconModel icons, int position) {
        // Replaces rather than appends, so a recycled holder does not keep icons from the row it
        // showed before.
        adapter.setItems(icons.mIcons);
    }

    static class IconAdapter extends RecyclerView.Adapter<Holder> {
        private Context context;

        public IconAdapter(Context context) {
            this.context = context;
        }

        /**
         * Clear, addAll, then a full redraw. A null list makes addAll throw NullPointerException
         * after clear has already emptied the list.
         */
        public void setItems(List<IconModel.IconItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        List<IconModel.IconItem> items = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            bindHolder(holder, position);
        }


        /**
         * Every view type gets the same Holder; viewType is not used.
         */
        public Holder createHolder(ViewGroup parent, int viewType) {
            return Holder.create(context, parent);
        }

        public void bindHolder(Holder holder, int position) {
            holder.bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        static Holder create(Context context, ViewGroup parent) {
            return new Holder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_icon_item, parent, false));
        }

        Context context;

        @BindView(R.id.iv_img)
        ImageView mIvImg;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public Holder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        /**
         * The click listener is set on every bind so a recycled cell opens its current item's
         * target.
         */
        void bindItem(final IconModel.IconItem item) {
            mTvTitle.setText(item.name);
            ImageLoader.with(context).load(item.icon)
                    .applyIconStyle()
                    .into(mIvImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(item.target, context);
                }
            });
        }
    }
}
