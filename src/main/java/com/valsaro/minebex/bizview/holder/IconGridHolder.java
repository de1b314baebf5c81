/*
 * Shows one feed card: a title icon, title and subtitle from the model's IconModel, above a grid
 * of ad icons in a RecyclerView. The column count comes from the "key_for_size" param, or 4 when
 * it is absent. IconAdapter.setItems trims the grid to at most two full rows. Each cell opens its
 * ad through AdsClickHandler when tapped.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.helper.TextViewBinder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.IconModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IconGridHolder extends BizItemHolder {
    private Context context;
    private ImageView titleIconView;
    private TextView subtitleView;
    private TextView titleView;
    private final RecyclerView recyclerView;
    private final IconAdapter adapter;
    /**
     * Number of grid columns; maxItems is twice this, i.e. two rows.
     */
    private int spanCount;
    private int maxItems;

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, ActionListener listener, Map<String, Object> params) {

        int surplus;
        if (params == null || params.get("key_for_size") == null) {
            surplus = 4;
        } else {
            // The param must be an Integer, or the cast throws; it must also be at least 1, since
            // GridLayoutManager rejects a smaller span count.
            surplus = (Integer)params.get("key_for_size");
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_icon_holder_view, parent, false);
        return new IconGridHolder(context, rootView, listener, surplus);
    }

    public IconGridHolder(Context context, View itemView, ActionListener listener, int surplus) {
        super(itemView);
        this.spanCount = surplus;
        this.maxItems = spanCount * 2;

        this.context = context;
        titleIconView = (ImageView) itemView.findViewById(R.id.biz_icon_holder_iv_title_icon);
        titleView = (TextView) itemView.findViewById(R.id.biz_icon_holder_tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.biz_icon_holder_tv_subtitle);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.biz_icon_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context,this.spanCount));
        adapter = new IconAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(TrackableModel model, int position) {
        // Models that are not a BizModel, or have no iconModel, return before touching the views,
        // so a recycled holder keeps what its previous bind showed.
        if (model == null || !(model instanceof BizModel) || ((BizModel) model).iconModel == null) {
            return;
        }

        final IconModel iconModel = ((BizModel) model).iconModel;

        if (iconModel.titleImgData != null) {
            TextViewBinder.loadImageOrHide(titleIconView, iconModel.titleImgData.img, context);
        } else {
            titleIconView.setVisibility(View.GONE);
        }

        TextViewBinder.setTextOrHide(titleView, iconModel.title);
        TextViewBinder.setTextOrHide(subtitleView, iconModel.subTitle);

        // setItems copies only the shown part of the model's list, so later changes to
        // iconModel.items do not reach the grid without another bind.
        adapter.setItems(iconModel.items);
    }

    private class IconAdapter extends RecyclerView.Adapter {
        /**
         * Holds only the ads chosen by setItems, never more than maxItems.
         */
        private List<Ads> items;
        private Context context;

        public IconAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemHolder is the only source of holders for this
            // adapter.
            bindItem((IconItemHolder) holder, position);
        }

        public IconItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_icon_holder_view_item, parent, false);
            return new IconItemHolder(rootView);
        }

        public void bindItem(IconItemHolder holder, int position) {
            Ads item = items.get(position);

            holder.titleView.setText(item.title);
            ImageLoader.with(context).load(item.img).centerCrop().into(holder.iconView);

            // The listener is replaced on every bind and reads the ad back from the tag at click
            // time.
            holder.container.setTag(item);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsClickHandler.onAdClick((Ads) v.getTag(), context);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<Ads> items) {
            // Only whole rows are shown: fewer than spanCount items show nothing, fewer than
            // maxItems show one row, and more show two. With 4 columns, 3 items give 0, 6 give 4
            // and 11 give 8.
            int showItemCount = 0;
            if (items == null) {
                this.items.clear();
                notifyDataSetChanged();
            } else {
                if (items.size() < spanCount) {
                    showItemCount = 0;
                } else if (items.size() >= spanCount && items.size() < maxItems) {
                    showItemCount = spanCount;
                } else if (items.size() >= maxItems) {
                    showItemCount = maxItems;
                }

                this.items.clear();
                for (int i = 0; i < showItemCount; i++) {
                    this.items.add(items.get(i));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the icon, title and clickable container of one cell in the biz_icon_holder_view_item
     * layout inflated by createItemHolder.
     */
    private static final class IconItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        LinearLayout container;
        public IconItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_classify_container);
        }
    }

}
