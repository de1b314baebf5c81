package com.valsaro.xdian.coupon.productlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.productlist.model.ProductItemModel;
import com.valsaro.xdian.xsdk.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Product rows with a check mark; the selection lives in the activity's id set.
 */
public class ProductListAdapter extends LoadMoreAdapter<ProductItemModel> {

    interface OnItemClickListener {
        void onItemClick(ProductItemModel item);
    }

    private Set<String> mSelectedIds;
    private OnItemClickListener mListener;

    public ProductListAdapter(Context context, Set<String> selectedIds, OnItemClickListener listener) {
        super(context, new ArrayList<ProductItemModel>());
        mSelectedIds = selectedIds;
        mListener = listener;
    }

    public void setItems(List<ProductItemModel> items) {
        footerView = null;
        super.clearData();
        if (items != null)
            data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        return new ProductItemHolder(context, parent);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductItemHolder) {
            ProductItemModel item = data.get(position);
            item.mIsSelected = mSelectedIds.contains(item.mIid);
            ((ProductItemHolder) holder).bind(item, mListener);
        }
    }

    static class ProductItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_check)
        ImageView mIvCheck;
        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        private Context mContext;

        public ProductItemHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.coupon_recycle_item_product_list_item, parent, false));
            mContext = context;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ProductItemModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(model);
                }
            });
            mIvCheck.setImageResource(model.mIsSelected ? R.drawable.compat_img_check_box_on : R.drawable.compat_img_check_box);
            ImageLoader.with(mContext).withPlaceholder().centerCrop().load(model.mImage).into(mIvAvatar);
            mTvTitle.setText(model.mTitle);
            mTvDesc.setText(model.mDesc);
            PriceUtils.setPriceText(mTvPrice, model.mPrice);
        }
    }
}
