/*
 * Shows YiQiangGuangItem recommendations in a RecyclerView, with one card layout per item holding
 * an image, a tagged title and a price. Binding records the furthest position shown in
 * maxPosition, which reportListShow later uses to build an exposure event; each card click sends a
 * click event. Both events carry recomId, which must be set through setRecomId first, and the id
 * passed to the constructor, sent as f_item_id.
 */
package com.valsaro.xdian.pdtdetail.recommend;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.analyse.Analytics;
import com.google.gson.Gson;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.ColorTextImageGetter;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.recommend.GetYiQiangGuangRequest.YiQiangGuangItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class YiQiangGuangAdapter extends BaseRecyclerAdapter<YiQiangGuangItem> {
    final private PdtDetailActivity activity;
    private long fItemId;
    private String recomId;
    /**
     * Highest position bound so far; it only grows, even when the user scrolls back.
     */
    private int maxPosition;

    public void setRecomId(String recomId) {
        this.recomId = recomId;
    }

    public YiQiangGuangAdapter(PdtDetailActivity activity, List<YiQiangGuangItem> datas, long mfItemId) {
        super(activity, datas);
        this.activity = activity;
        this.fItemId = mfItemId;
    }

    /**
     * getItemCount and getBodyCount both return the size of the data list.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdt_recommand_item_recycleview, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holderView, final int position) {
        ItemViewHolder holder = (ItemViewHolder) holderView;
        final YiQiangGuangItem item = data.get(position);

        if (maxPosition < position) {
            maxPosition = position;
        }

        // The original price gets strike-through and text but is then hidden, so only the current
        // price shows.
        holder.oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        holder.oriPriceView.setText("¥" + DisplayUtils.formatPrice(item.mPriceOri, 100));
        holder.oriPriceView.setVisibility(View.GONE);
        //商详推荐
        if(!TextUtils.isEmpty(item.mTitle)){
            // When the item has a country icon, the title is given a JSON list holding one image
            // tag of width and height 50 with that icon's URL; without an icon the tag is null and
            // only the title text is set.
            String imageFlag = null;
            if(!TextUtils.isEmpty(item.mCountryCircleIcon)){
                List<Map<String, Object>> tags = new ArrayList<>(1);
                Map<String, Object> imgTag = new HashMap<>();
                imgTag.put("type", "image");
                imgTag.put("url", item.mCountryCircleIcon);
                imgTag.put("width", 50);
                imgTag.put("height", 50);
                tags.add(imgTag);
                Gson gson = new Gson();
                imageFlag = gson.toJson(tags);
            }
            holder.titleView.setTagText(new ColorTextImageGetter(context), imageFlag, item.mTitle);
        }
        ImageLoader.with(context).load(item.mImg).defaultOptions().into(holder.imageView);
        // The price is formatted with a divisor of 100 and drawn in bold.
        holder.priceView.setText(DisplayUtils.formatPrice(item.mPrice, 100));
        holder.priceView.getPaint().setFakeBoldText(true);
        // The currency symbol and the price get one color when the item has a country icon and
        // another color otherwise.
        if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
            holder.rmbView.setTextColor(0xFF6633DD);
            holder.priceView.setTextColor(0xFF6633DD);
        } else {
            holder.rmbView.setTextColor(0xFFFF4965);
            holder.priceView.setTextColor(0xFFFF4965);
        }
        // rmbBoldView was looked up with the same id as rmbView, so this bolds that same symbol
        // view.
        holder.rmbBoldView.getPaint().setFakeBoldText(true);
        // A click only records an analytics event; position is the value captured at bind time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("recom_id", recomId);
                map.put("f_item_id", fItemId);
                map.put("position", position);
                map.put("item_id", item.mIid);
                map.put("e_name", "商详页_已抢光_推荐商品_点击");
                map.put("router", "bx/product/detail");
                Analytics.getTracker().track("event_click", map);
            }
        });

    }

    /**
     * There is a single view type, so every row uses the same layout.
     */
    @Override
    public int getBodyItemViewType(int position) {
        return 0;
    }

    @Override
    public int getBodyCount() {
        return data.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private SquareImageView imageView;
        private ColorTextView titleView;
        private TextView priceView;
        private TextView oriPriceView;
        private TextView rmbView;
        private TextView rmbBoldView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            imageView = (SquareImageView) itemView.findViewById(R.id.iv_best_image);
            titleView = (ColorTextView) itemView.findViewById(R.id.tv_best_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_best_price);
            rmbView = (TextView) itemView.findViewById(R.id.tv_best_rmb);
            oriPriceView = (TextView) itemView.findViewById(R.id.tv_price_ori);
            rmbBoldView = (TextView) itemView.findViewById(R.id.tv_best_rmb);
        }
    }

    /**
     * Joins the iids of items at indices 0 to maxPosition - 1 into a comma-terminated string,
     * skipping null entries. For example, after positions 0 to 3 are bound, maxPosition is 3 and
     * ids holds the iids of items 0, 1 and 2 as "a,b,c,". Any exception is caught and logged
     * rather than propagated.
     */
    public void reportListShow() {
        try {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < maxPosition; index ++) {
                if (data.get(index) != null) {
                    sb.append(data.get(index).mIid).append(",");
                }
            }
            Map<String,Object> map = new HashMap<>();
            map.put("recom_id", recomId);
            map.put("f_item_id", fItemId);
            map.put("ids",sb.toString());
            map.put("e_name", "商详页_已抢光_推荐商品_曝光");
            map.put("router", "bx/product/detail");
            Analytics.getTracker().track("list_show", map);
        } catch (Exception e) {
            DebugLog.logThrowable("YiQiangGuangRcAdapter.destoryListShow error", e);
        }

    }
}
