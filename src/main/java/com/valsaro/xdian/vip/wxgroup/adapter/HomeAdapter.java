/*
 * Feeds a list of group entries into a RecyclerView through the load-more base adapter, which
 * holds the shared data list and context. updateItems swaps in a whole new list and refreshes. The
 * base adapter asks for body holders, and each GroupNorHolder fills its avatar, tag badge, texts
 * and click action from one GroupItemModel.
 */
package com.valsaro.xdian.vip.wxgroup.adapter;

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

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroup.model.GroupItemModel;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends LoadMoreAdapter<GroupItemModel> {

    public HomeAdapter(Context context) {
        super(context, new ArrayList<GroupItemModel>());
    }

    public void updateItems(List<GroupItemModel> items) {
        // Clearing first makes this replace the list rather than append to it, followed by one
        // full refresh.
        super.clearData();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every body row uses the same group item layout.
        return GroupNorHolder.create(context, parent);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Holders of any other type are left untouched.
        if (baseHolder instanceof GroupNorHolder) {
            final GroupItemModel item = data.get(position);
            ((GroupNorHolder) baseHolder).bind(item);
        }
    }

    static class GroupNorHolder extends RecyclerView.ViewHolder {

        public static GroupNorHolder create(Context context, ViewGroup parent) {
            return new GroupNorHolder(context, LayoutInflater.from(context).inflate(R.layout.vip_recycle_item_group_item, parent, false));
        }

        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.iv_avatar_tag)
        ImageView mIvAvatarTag;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_person_count)
        TextView mTvPersonCount;

        private Context context;

        public GroupNorHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final GroupItemModel item) {
            ImageLoader.with(context).avatarOptions().load(item.mAvatar).into(mIvAvatar);

            // Holders are recycled, so visibility is set on both branches. A null or empty tag
            // hides the badge and frees its space.
            if (!TextUtils.isEmpty(item.mAvatarTag)) {
                mIvAvatarTag.setVisibility(View.VISIBLE);
                ImageLoader.with(context).tagOptions().load(item.mAvatarTag).into(mIvAvatarTag);
            } else {
                mIvAvatarTag.setVisibility(View.GONE);
            }

            mTvTitle.setText(item.mTitle);
            mTvDesc.setText(item.mDesc);

            mTvPersonCount.setText(item.mPersonCount);

            // A new listener is set on each bind and captures this item, so a recycled row opens
            // the current entry's target, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(item.mTarget, context);
                }
            });
        }
    }
}
